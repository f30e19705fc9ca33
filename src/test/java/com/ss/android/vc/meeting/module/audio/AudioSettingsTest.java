package com.ss.android.vc.meeting.module.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ss.android.lark.utils.LarkContext;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The meeting audio settings come from the server-delivered setting. */
@RunWith(RobolectricTestRunner.class)
public class AudioSettingsTest {
    @Test
    public void audioSettingsAreReadFromTheDeliveredSetting() {
        LarkContext.getApplication().getSharedPreferences("app_settings", 0).edit()
                .putString("vc_remote_audio_setting", "{\"bt_black_list\":[\"bad-headset\"],\"changeModeOwner\":false}")
                .commit();
        assertEquals(Arrays.asList("bad-headset"), AudioRemoteSettingsService.getBtDeviceBlackList());
        assertFalse(AudioRemoteSettingsService.getChangeModeOwner());
    }
}
