package com.ss.android.lark.chatsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.im.v1.UpdateChatRequest;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.chatsetting.impl.group.ownership.restricted.RestrictedToBeBurnedTimeActivity;
import com.ss.android.lark.kacrc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Chat settings pages. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest {
    private static int check(RestrictedToBeBurnedTimeActivity page, int row) {
        return page.findViewById(row).findViewById(R.id.iv_check).getVisibility();
    }

    @Test
    public void appA42_pickingAnotherTimerMovesTheCheckAndSavesTheChat() throws Exception {
        Intent intent = new Intent().putExtra("chat_id", "g1")
                .putExtra(RestrictedToBeBurnedTimeActivity.RESTRICTED_SETTING_STATUS, true)
                .putExtra(RestrictedToBeBurnedTimeActivity.RESTRICTED_SETTING_ALIVE_TIME, 3600L);
        RestrictedToBeBurnedTimeActivity page = Robolectric.buildActivity(RestrictedToBeBurnedTimeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, check(page, R.id.one_hour));
        page.findViewById(R.id.one_day).performClick();
        assertEquals(View.GONE, check(page, R.id.one_hour));
        assertEquals(View.VISIBLE, check(page, R.id.one_day));
        UpdateChatRequest saved = null;
        for (int i = 0; i < 50 && saved == null; i++) {
            Thread.sleep(20);
            byte[] kept = SdkCore.getInstance().send(Command.GET_CHAT, new byte[0]);
            UpdateChatRequest chat = UpdateChatRequest.ADAPTER.decode(kept);
            if ("g1".equals(chat.chat_id)) {
                saved = chat;
            }
        }
        assertEquals(Long.valueOf(86400L), saved.restricted_mode_setting.on_time_del_msg_setting.alive_time);
        assertTrue(saved.restricted_mode_setting.on_time_del_msg_setting.status);
    }

    @Test
    public void timerWithoutStatusShowsOff() {
        Intent intent = new Intent().putExtra(RestrictedToBeBurnedTimeActivity.RESTRICTED_SETTING_ALIVE_TIME, 60L);
        RestrictedToBeBurnedTimeActivity page = Robolectric.buildActivity(RestrictedToBeBurnedTimeActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, check(page, R.id.close));
        assertEquals(View.GONE, check(page, R.id.one_minute));
    }
}
