package app.format;

import app.util.core.SessionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractHost {
    private final TrackerConfig event;
    private final List listeners;
    protected final ChildSession session;

    public abstract ChildSession getSession();

    /**
     * The session gets this host and is initialized inside the constructor, before any subclass
     * fields are assigned.
     */
    protected AbstractHost(TrackerConfig listener, SessionListener deque) {
        app.common.Preconditions.checkNotNull(listener);
        this.event = listener;
        this.listeners = new ArrayList();
        ChildSession childSession = new ChildSession(this, deque);
        childSession.initialize();
        this.session = childSession;
    }

    protected final void notifyListeners(ChildSession session) {
        Iterator iterator = this.listeners.iterator();
        if (iterator.hasNext()) {
            android.support.v4.media.session.b_2.a(iterator.next());
            throw null;
        }
    }
}
