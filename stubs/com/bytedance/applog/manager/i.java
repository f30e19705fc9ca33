// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog.manager;

/** The AB config manager's callbacks. */
public final class i {
    private i() {
    }

    /** Told after all AB versions were cleared. */
    public interface a_2 {
        void a();
    }
}
