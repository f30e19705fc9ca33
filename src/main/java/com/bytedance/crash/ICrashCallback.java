package com.bytedance.crash;

/** Hears a crash of the types it was registered for; thread is null when it is not known. */
public interface ICrashCallback {
    void onCrash(CrashType type, String content, Thread thread);
}
