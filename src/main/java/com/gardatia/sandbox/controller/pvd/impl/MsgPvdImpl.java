/*
 * Answers every getType call with the current time in milliseconds as a decimal string, ignoring
 * the URI and segments.
 */
package com.gardatia.sandbox.controller.pvd.impl;

import android.content.Context;
import android.net.Uri;

import com.bytedance.covode.number.Covode;

import java.util.List;

/**
 * 通过provider传递字符串信息，当前返回时间戳
 */
public class MsgPvdImpl extends PvdImpl {

    static {
        Covode.recordClassIndex(191430);
    }

    public MsgPvdImpl(Context _c) {
        super(_c);
    }

    @Override
    public String getImplType() {
        return "a2umsg";
    }

    @Override
    public String getType(Uri uri, List<String> segments) {
        return String.format("%s", System.currentTimeMillis());
    }
}
