/*
 * Thread factory that gives every thread it creates the same fixed name, so the scheduler's
 * threads are recognizable in thread listings.
 */
package tagmanager;

import java.util.concurrent.ThreadFactory;

final class SchedulerThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, "google-tag-manager-scheduler-thread");
    }
}
