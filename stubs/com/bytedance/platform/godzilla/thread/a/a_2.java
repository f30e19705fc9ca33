// Stand-in for the thread stack-size setting (com.bytedance.platform.godzilla) under its
// obfuscated name: a() tells whether it is on and leaves the stack size in b.
package com.bytedance.platform.godzilla.thread.a;

import com.bytedance.platform.godzilla.thread.stack.StackSizeConfig;

public final class a_2 {
    public static long b;

    private a_2() {
    }

    public static boolean a() {
        b = StackSizeConfig.stackSize;
        return StackSizeConfig.isEnabled();
    }
}
