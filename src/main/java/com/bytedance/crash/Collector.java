package com.bytedance.crash;

/** Something that buffers crash data; flush writes what it holds to disk. */
public interface Collector {
    void flush();
}
