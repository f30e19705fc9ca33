package com.bytedance.crash;

/** Gives extra data for an ANR report when one is written. */
public interface ExtraDataCallback {
    String getExtraData();
}
