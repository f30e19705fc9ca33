/*
 * Static registry that hands out session ids and maps each id to its live AppSession. beginSession
 * stores and starts a session, and cancelSession, endSession or the session's own timeout take it
 * out again.
 */
package com.gardatia.sandbox.controller.control.app;

import android.util.SparseArray;

import com.android.sandbox.controller.UUSandboxLog;
import com.gardatia.sandbox.controller.utility.SysUtils;

public class AppSessionManager {
    /**
     * Also serves as the lock for curSid; each read or write of either happens inside
     * synchronized(sessions).
     */
    private static final SparseArray<AppSession<?>> sessions = new SparseArray<>();

    private static int curSid = -1;

    /**
     * The id is set on the action before execute so that run can use it; if execute reports
     * failure, the session is removed and -1 is returned instead of an id.
     */
    public static int beginSession(AppSession<?> session) {
        int sid;
        synchronized (sessions) {
            sid = nextSid();
            sessions.put(sid, session);
        }
        session.getAction().setSessionId(sid);
        if (!session.execute()) {
            remove(sid);
            return -1;
        }
        return sid;
    }

    /**
     * Removal comes first, so only the first of cancel, end or timeout for an id reaches the
     * session; later calls find null and do nothing.
     */
    public static void cancelSession(final int sid) {
        AppSession<?> session = remove(sid);
        if (session != null) {
            session.cancel();
        }
    }

    public static void endSession(final int sid, Object result) {
        AppSession<?> session = remove(sid);
        if (session != null) {
            session.setResult(result);
        }
    }

    /**
     * Returns the next id to be issued, not the last one given out, or -1 before any session has
     * begun.
     */
    public static int getSid() {
        synchronized (sessions) {
            return curSid;
        }
    }

    /**
     * Caller must hold the sessions lock. The counter starts at SysUtils.getProcessRange() and
     * post-increments: with a start of 5000, the first two sessions get 5000 and 5001, leaving
     * curSid at 5002.
     */
    private static int nextSid() {
        if (curSid == -1) {
            curSid = SysUtils.getProcessRange();
        }
        return curSid++;
    }

    /**
     * Returns null for an unknown id, after which the remove is harmless.
     */
    static AppSession<?> remove(int sid) {
        synchronized (sessions) {
            AppSession<?> session = sessions.get(sid);
            sessions.remove(sid);
            UUSandboxLog.debug("ActionSessionManager", "sessions: " + sessions.size());
            return session;
        }
    }
}
