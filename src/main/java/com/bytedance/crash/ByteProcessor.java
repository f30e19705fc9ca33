package com.bytedance.crash;

/** Turns a report's bytes into the bytes that are sent (see CrashConfig2.setProcessor). */
public interface ByteProcessor {
    byte[] process(byte[] data);
}
