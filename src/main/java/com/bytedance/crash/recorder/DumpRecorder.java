package com.bytedance.crash.recorder;

/** Records that crash dumps are being written for a monitor. */
public class DumpRecorder {
    private final boolean enabled;

    public DumpRecorder(boolean enabled) {
        this.enabled = enabled;
    }
}
