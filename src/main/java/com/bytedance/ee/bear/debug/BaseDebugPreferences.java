package com.bytedance.ee.bear.debug;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.bytedance.ee.bear.debug.lynxtools.DebugPreferenceStore;

/**
 * The switches of one debug screen. A switch that lists this as its change listener keeps its
 * new value in DebugPreferenceStore under its key.
 */
@SuppressWarnings("deprecation")
public abstract class BaseDebugPreferences implements Preference.OnPreferenceChangeListener {
    protected final PreferenceScreen preferenceScreen;
    protected final Activity activity;
    protected final Context context;
    /** Whether the screen's entries may be changed; the debug screens are always open. */
    protected final boolean enabled = true;

    protected BaseDebugPreferences(PreferenceScreen preferenceScreen, Activity activity) {
        this.preferenceScreen = preferenceScreen;
        this.activity = activity;
        this.context = activity;
    }

    public abstract void init();

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        DebugPreferenceStore.set(preference.getKey(), newValue);
        return true;
    }

    /** True when the screen took the back press; these screens leave it to the activity. */
    public boolean handleBackPressed() {
        return false;
    }

    public void release() {
    }
}
