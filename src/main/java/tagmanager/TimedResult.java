/*
 * Mutable holder that pairs a Status and a result value with a timestamp; the setters let one
 * instance be updated in place rather than replaced.
 */
package tagmanager;

import com.google.android.gms.common.api.Status;

final class TimedResult {
    private Status status;
    private long timestamp;
    private Object value;

    public TimedResult(Status status, Object value, long timestamp) {
        this.status = status;
        this.value = value;
        this.timestamp = timestamp;
    }

    public final void setStatus(Status status) {
        this.status = status;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setResult(Object value) {
        this.value = value;
    }
}
