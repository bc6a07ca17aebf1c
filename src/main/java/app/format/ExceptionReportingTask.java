package app.format;

import android.util.Log;

import java.util.concurrent.FutureTask;

final class ExceptionReportingTask extends FutureTask {
    private final TrackerConfig.MeasurementExecutor outer;

    /**
     * result is what get() returns when the wrapped runnable finishes normally.
     */
    ExceptionReportingTask(TrackerConfig.MeasurementExecutor dataBlock, Runnable wrapper, Object result) {
        super(wrapper, result);
        this.outer = dataBlock;
    }

    // Failures go to the configured handler, or are logged when none is set.
    @Override // java.util.concurrent.FutureTask
    protected final void setException(Throwable throwable) {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.outer.outer.uncaughtExceptionHandler;
        if (uncaughtExceptionHandler == null) {
            // Priority 6 is Log.ERROR, so the message is written only if that level is enabled for
            // the tag.
            if (Log.isLoggable("GAv4", 6)) {
                String valueOf = String.valueOf(throwable);
                Log.e("GAv4", new StringBuilder(valueOf.length() + 37).append("MeasurementExecutor: job failed with ").append(valueOf).toString());
            }
        } else {
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
        }
        // Still recorded after the handler runs, so get() throws ExecutionException either way.
        super.setException(throwable);
    }
}
