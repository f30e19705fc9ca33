// Stand-in for Jato (com.bytedance.common.jato), a native runtime tuner that no registry serves:
// it can hold off the garbage collector while a screen starts. The JVM here offers no such switch,
// so the calls do nothing.
package com.bytedance.common.jato;

public final class Jato {
    private Jato() {
    }

    public static void startBlockGc(String scope) {
    }

    public static void stopBlockGc(String scope) {
    }
}
