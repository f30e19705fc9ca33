package com.bytedance.ee.util.io;

/** Marks a class whose members are read and written by name (JSON beans); keep them as named. */
public interface NonProguard {
}
