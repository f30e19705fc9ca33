package com.gardatia.emm.uunetprotocol.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.emm.uunetprotocol.base.SharedPreferencesFactory;

/** The sandbox's preference files by name. */
public class SandboxSharedPref {

    public static SharedPreferences getSharedPref(Context context, String name) {
        return SharedPreferencesFactory.getPreferences(context, name);
    }
}
