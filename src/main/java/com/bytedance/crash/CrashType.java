package com.bytedance.crash;

public enum CrashType {
    JAVA, NATIVE, ANR, DART, UNKNOWN
}
