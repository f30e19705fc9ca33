package com.ss.android.lark.chatsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.im.v1.UpdateChatRequest;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chatsetting.impl.group.ownership.restricted.RestrictedModeScopeActivity;
import com.ss.android.lark.chatsetting.impl.group.ownership.restricted.RestrictedToBeBurnedTimeActivity;
import com.ss.android.lark.kacrc.R;

import com.norriren.component.universe_design.checkbox.UDCheckBox;
import com.norriren.framework.ui.flowlayout.TagFlowLayout;
import com.ss.android.lark.pb.im.ChatChatter;
import com.ss.android.lark.pb.im.ChatChattersResponse;
import com.ss.android.lark.search.dto.info.SearchBaseInfo;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.Arrays;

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
    public void pickingAnotherTimerMovesTheCheckAndSavesTheChat() throws Exception {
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

    /** The members' names are fetched off the main thread; waits until the second tag shows this name. */
    private static void awaitTag(TagFlowLayout tags, String name) throws Exception {
        for (int i = 0; i < 50 && !(tags.getChildCount() > 1 && name.equals(((TextView) tags.getChildAt(1)).getText().toString())); i++) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
    }

    private static UpdateChatRequest savedChat(String chatId) throws Exception {
        for (int i = 0; i < 50; i++) {
            UpdateChatRequest chat = UpdateChatRequest.ADAPTER.decode(SdkCore.getInstance().send(Command.GET_CHAT, new byte[0]));
            if (chatId.equals(chat.chat_id)) {
                return chat;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void bypassScopeShowsTheListedMembersAndSavesTheNewChoice() throws Exception {
        SdkCore.getInstance().send(Command.PUT_CHAT_CHATTERS, new ChatChattersResponse.Builder().chat_id("g2").chatters(Arrays.asList(
                new ChatChatter.Builder().id("101").name("Ann").build(), new ChatChatter.Builder().id("102").name("Bo").build())).build().encode());
        Chat.RestrictedWhiteListSetting whiteList = new Chat.RestrictedWhiteListSetting();
        whiteList.setLevel(Chat.RestrictedWhiteListSetting.LevelEnum.MEMBER_LIST);
        whiteList.setMemberListUserIds(Arrays.asList(101L));
        Chat.RestrictedModeSetting setting = new Chat.RestrictedModeSetting();
        setting.setWhiteListSetting(whiteList);
        Intent intent = new Intent().putExtra("chat_id", "g2").putExtra("restricted_setting", setting);
        RestrictedModeScopeActivity page = Robolectric.buildActivity(RestrictedModeScopeActivity.class, intent).setup().get();
        TagFlowLayout tags = page.findViewById(R.id.ll_white_list);
        assertTrue(((UDCheckBox) page.findViewById(R.id.cb_selected_member)).isChecked());
        awaitTag(tags, "Ann");
        assertEquals(2, tags.getChildCount());
        assertEquals("Ann", ((TextView) tags.getChildAt(1)).getText().toString());

        SearchBaseInfo bo = new SearchBaseInfo();
        bo.setId("102");
        bo.setTitle("Bo");
        Intent picked = new Intent().putExtra("open_search/picker/user_chat", new ArrayList<>(Arrays.asList(bo)));
        tags.getChildAt(0).performClick();
        Intent pickerIntent = org.robolectric.Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(2, ((java.util.List<?>) pickerIntent.getSerializableExtra("open_search/picker/user_chat")).size());
        org.robolectric.Shadows.shadowOf(page).receiveResult(pickerIntent, android.app.Activity.RESULT_OK, picked);
        awaitTag(tags, "Bo");
        assertEquals("Bo", ((TextView) tags.getChildAt(1)).getText().toString());

        page.findViewById(R.id.ll_owner_or_admin).performClick();
        assertEquals(View.GONE, tags.getVisibility());
        ArrayList<View> confirm = new ArrayList<>();
        page.findViewById(R.id.titlebar).findViewsWithText(confirm, "Confirm", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        for (int i = 0; i < 50 && !page.isFinishing(); i++) {
            Thread.sleep(20);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
        }
        assertTrue(page.isFinishing());
        assertEquals(Integer.valueOf(1), savedChat("g2").restricted_mode_setting.white_list_setting.level);
    }
}
