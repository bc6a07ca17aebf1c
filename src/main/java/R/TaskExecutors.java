/*
 * Declares access to a plain Executor, a SerialExecutor, and a method that submits a runnable for
 * serial execution.
 */
package R;

import executors.SerialExecutor;

import java.util.concurrent.Executor;

public interface TaskExecutors {
    Executor getExecutor();

    void executeSerially(Runnable runnable);

    SerialExecutor getSerialExecutor();
}
