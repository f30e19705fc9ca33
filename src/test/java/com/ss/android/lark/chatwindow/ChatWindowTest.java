package com.ss.android.lark.chatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.IGetDataCallback;
import com.ss.android.lark.biz.im.api.ChatBundle;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.pb.im.MessageEntity;
import com.ss.android.lark.pb.im.MessagesResponse;
import com.ss.android.lark.share_group.ShareGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/** Picking a chat's messages for a caller, and sharing a group from its chat bundle. */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowTest {
    private static class Result implements IGetDataCallback<List<String>> {
        List<String> picked;
        ErrorResult error;
        int calls;

        @Override
        public void onSuccess(List<String> data) {
            picked = data;
            calls++;
        }

        @Override
        public void onError(ErrorResult err) {
            error = err;
            calls++;
        }
    }

    private static ActivityController<ChatWindowSelectMessagesActivity> pick(String chatId, Result result) {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ChatWindowSelectMessagesActivity.Companion.launch(host.get(), chatId, result);
        Intent started = Shadows.shadowOf(host.get()).getNextStartedActivity();
        host.destroy();
        return Robolectric.buildActivity(ChatWindowSelectMessagesActivity.class, started).setup();
    }

    @Test
    public void checkedMessagesReachTheCallerAndAGroupIsShared() throws Exception {
        SdkCore.getInstance().send(Command.PUT_MESSAGES, new MessagesResponse.Builder().messages(Arrays.asList(
                new MessageEntity.Builder().id("m38a").chat_id("c38").sender_name("Ann").text("Plan").build(),
                new MessageEntity.Builder().id("m38b").chat_id("c38").sender_name("Bo").text("Notes").build())).build().encode());
        Result result = new Result();
        ActivityController<ChatWindowSelectMessagesActivity> controller = pick("c38", result);
        ChatWindowSelectMessagesActivity page = controller.get();
        LinearLayout list = page.findViewById(R.id.chat_window_messages);
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Bo: Notes", ((CheckBox) list.getChildAt(1)).getText().toString());
        ((CheckBox) list.getChildAt(1)).setChecked(true);
        page.findViewById(R.id.chat_window_select_done).performClick();
        assertEquals(Arrays.asList("m38b"), result.picked);
        assertTrue(page.isFinishing());
        controller.destroy();
        assertEquals(1, result.calls);

        GroupShareLauncher.launch(page, ChatBundle.builder().chatId("c38").chatType(Chat.Type.P2P).build());
        Intent share = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(ShareGroupActivity.class.getName(), share.getComponent().getClassName());
        Chat chat = (Chat) share.getSerializableExtra("extra_key_chat");
        assertEquals("c38", chat.getId());
        assertEquals(Chat.Type.P2P, chat.getType());
    }

    @Test
    public void backAnswersNothingOnceAndAChatWithoutIdIsAnError() {
        Result back = new Result();
        ActivityController<ChatWindowSelectMessagesActivity> controller = pick("c38e", back);
        controller.get().onBackPressed();
        controller.destroy();
        assertEquals(1, back.calls);
        assertNull(back.picked);

        Result none = new Result();
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ChatWindowSelectMessagesActivity.Companion.launch(host.get(), "", none);
        assertNull(Shadows.shadowOf(host.get()).getNextStartedActivity());
        host.destroy();
        assertTrue(none.error != null && ChatWindowSelectMessagesActivity.callbackMap.isEmpty());
    }
}
