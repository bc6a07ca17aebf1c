/*
 * Hands out two executors: one posts runnables to the Android main thread through a Handler bound
 * to the main Looper, and the other is a SerialExecutor wrapping the executor passed to the
 * constructor, which executeSerially feeds.
 */
package R;

import executors.SerialExecutor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class DefaultTaskExecutors implements TaskExecutors {
    private final Executor mainExecutor;
    private final Handler mainHandler;
    private final SerialExecutor serialExecutor;

    public DefaultTaskExecutors(Executor executor) {
        this.mainHandler = new Handler(Looper.getMainLooper());
        // getExecutor returns this wrapper, so its tasks run on the main thread, not on the
        // constructor's executor.
        this.mainExecutor = new Executor() {
            @Override
            public void execute(Runnable runnable) {
                DefaultTaskExecutors.this.postToMainThread(runnable);
            }
        };
        this.serialExecutor = new SerialExecutor(executor);
    }

    @Override
    public Executor getExecutor() {
        return this.mainExecutor;
    }

    @Override
    public void executeSerially(Runnable runnable) {
        this.serialExecutor.execute(runnable);
    }

    @Override
    public SerialExecutor getSerialExecutor() {
        return this.serialExecutor;
    }

    public void postToMainThread(Runnable runnable) {
        this.mainHandler.post(runnable);
    }
}
