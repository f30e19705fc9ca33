// Stand-in for the thread stack-size setting (com.bytedance.platform.godzilla), which no
// registry serves: a stack size above zero turns the setting on.
package com.bytedance.platform.godzilla.thread.stack;

public final class StackSizeConfig {
    public static long stackSize;

    private StackSizeConfig() {
    }

    public static boolean isEnabled() {
        return stackSize > 0;
    }
}
