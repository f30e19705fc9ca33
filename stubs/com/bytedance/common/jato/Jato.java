// Stand-in for Jato (com.bytedance.common.jato), a native runtime tuner that no registry serves:
// it can hold off the garbage collector while a screen starts. The JVM here offers no such switch,
// so the stand-in only keeps which scopes asked for the block.
package com.bytedance.common.jato;

import java.util.HashSet;
import java.util.Set;

public final class Jato {
    private static final Set<String> BLOCKS = new HashSet<>();

    private Jato() {
    }

    public static synchronized void startBlockGc(String scope) {
        BLOCKS.add(scope);
    }

    public static synchronized void stopBlockGc(String scope) {
        BLOCKS.remove(scope);
    }

    public static synchronized boolean isBlockingGc() {
        return !BLOCKS.isEmpty();
    }
}
