// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog;

/** Session hook: told of each new session, with its start time and id. */
public interface s {
    void a(long time, String sessionId);
}
