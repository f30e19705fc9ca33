package com.gardatia.sandbox.controller.control.core;

import com.bytedance.covode.number.Covode;

public class SvrHolder {

    static {
        Covode.recordClassIndex(191073);
    }

    private static void initHolder(Object t) {
    }

    public static void startLCHD(String n, String s) {
    }

    public static void stopLCHD(String n, String s) {
    }
}
