package com.bytedance.ee.bear;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;

import com.bytedance.ee.bear.debug.net.NetDebugActivity;
import com.bytedance.ee.bear.integrator.module.service.net.NetInterceptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class DebugToolsTest {
    @Test
    public void requestLoggingSwitchIsKept() {
        NetDebugActivity activity = Robolectric.setupActivity(NetDebugActivity.class);
        CheckBoxPreference intercept = (CheckBoxPreference) activity.findPreference("net_interceptable");
        assertFalse(intercept.isChecked());
        intercept.getOnPreferenceChangeListener().onPreferenceChange(intercept, true);
        assertTrue(NetInterceptor.isEnabled());
        CheckBoxPreference reopened = (CheckBoxPreference) Robolectric.setupActivity(NetDebugActivity.class)
                .findPreference("net_interceptable");
        assertTrue(reopened.isChecked());
    }
}
