package com.ss.android.lark.util.share_preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.lark.sp.AbstractSharedPreferences;
import com.ss.android.lark.utils.LarkContext;

/** The preferences shared by all users of this device ("global_sp"). */
public final class GlobalSP extends AbstractSharedPreferences {
    private static final GlobalSP INSTANCE = new GlobalSP();

    private GlobalSP() {
    }

    public static GlobalSP getInstance() {
        return INSTANCE;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return LarkContext.getApplication().getSharedPreferences("global_sp", Context.MODE_PRIVATE);
    }
}
