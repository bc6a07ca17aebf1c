/*
 * Wraps a Runnable as a FutureTask for the measurement executor so that a failing job is reported
 * at the moment it fails, not only when a caller asks for the result.
 */
package app.format;

import android.util.Log;

import java.util.concurrent.FutureTask;

final class ExceptionReportingTask extends FutureTask {
    private final TrackerConfig.MeasurementExecutor outer;

    ExceptionReportingTask(TrackerConfig.MeasurementExecutor executor, Runnable runnable, Object result) {
        super(runnable, result);
        this.outer = executor;
    }

    // Failures go to the configured handler, or are logged when none is set.
    @Override // java.util.concurrent.FutureTask
    protected final void setException(Throwable throwable) {
        // The handler is read through the executor when the failure happens, not when the task is
        // created.
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.outer.outer.uncaughtExceptionHandler;
        if (uncaughtExceptionHandler == null) {
            if (Log.isLoggable("GAv4", Log.ERROR)) {
                String valueOf = String.valueOf(throwable);
                // The extra capacity of 37 is the length of the fixed prefix, so the builder never
                // has to grow.
                Log.e("GAv4", new StringBuilder(valueOf.length() + 37).append("MeasurementExecutor: job failed with ").append(valueOf).toString());
            }
        } else {
            uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), throwable);
        }
        // This runs in both branches, so the task still completes exceptionally and get throws an
        // ExecutionException.
        super.setException(throwable);
    }
}
