package com.bytedance.ee.bear.debug;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/** The base of the docs debug screens: a preference screen built in doOnCreate. */
@SuppressWarnings("deprecation")
public class BasePreferenceActivity extends PreferenceActivity {
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doOnCreate(savedInstanceState);
    }

    protected void doOnCreate(Bundle savedInstanceState) {
    }
}
