package com.ss.android.lark.util.share_preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.android.lark.sp.AbstractSharedPreferences;
import com.ss.android.lark.utils.LarkContext;

/** The signed-in user's preferences ("user_sp"). */
public final class UserSP extends AbstractSharedPreferences {
    private static final UserSP INSTANCE = new UserSP();

    private UserSP() {
    }

    public static UserSP getInstance() {
        return INSTANCE;
    }

    @Override
    protected SharedPreferences getSharedPreferences() {
        return LarkContext.getApplication().getSharedPreferences("user_sp", Context.MODE_PRIVATE);
    }
}
