package com.ss.android.lark.integrator.lancet;

/** The docs module's woven view calls: each is checked to run on the main thread. */
public final class DocLancetHacker {
    private DocLancetHacker() {
    }

    public static void recordCall(String call) {
        ViewThreadChecker.check(call);
    }
}
