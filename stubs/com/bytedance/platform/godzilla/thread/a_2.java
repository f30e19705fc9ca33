// Stand-in for the thread factory of com.bytedance.platform.godzilla under its obfuscated name.
// A HandlerThread cannot be given a stack size, so it gets the platform's.
package com.bytedance.platform.godzilla.thread;

import android.os.HandlerThread;

public final class a_2 {
    private a_2() {
    }

    public static HandlerThread a(String name, int priority, long stackSize) {
        return new HandlerThread(name, priority);
    }
}
