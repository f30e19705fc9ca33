// Stand-in for the privacy API hook (com.bytedance.helios.statichook), under its obfuscated name
// for the window calls (a: before addView, b: before removeView). No policy is loaded, so every
// call goes through.
package com.bytedance.helios.statichook.b;

public final class a_2 {
    private a_2() {
    }

    public static void a(Object[] args) {
    }

    public static void b(Object[] args) {
    }
}
