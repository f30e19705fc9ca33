package com.ss.android.lark.util.share_preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.lark.utils.LarkContext;

/** The signed-in user's preferences ("user_sp"). */
public final class UserSP {
    private static final UserSP INSTANCE = new UserSP();

    private UserSP() {
    }

    public static UserSP getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return LarkContext.getApplication().getSharedPreferences("user_sp", Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }
}
