/*
 * Base for a host object that holds a tracker configuration, a listener list and one session
 * created for it during construction.
 */
package app.format;

import app.util.core.SessionListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractHost {
    private final TrackerConfig config;
    private final List listeners;
    protected final ChildSession session;

    public abstract ChildSession getSession();

    /**
     * config must not be null. The session is built with this host and the given listener, and it
     * is initialized before it is stored, so subclass constructors find a ready session in the
     * field.
     */
    protected AbstractHost(TrackerConfig config, SessionListener sessionListener) {
        app.common.Preconditions.checkNotNull(config);
        this.config = config;
        this.listeners = new ArrayList();
        ChildSession childSession = new ChildSession(this, sessionListener);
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
