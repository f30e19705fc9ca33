package com.ss.android.lark.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.lark.pb.basic.v1.Chat.RestrictedModeSetting;
import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.im.v1.UpdateChatRequest;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.chat.api.chatpreview.BasicChatInfo;
import com.ss.android.lark.chat.api.chatpreview.ChatId;
import com.ss.android.lark.chat.chatpreview.ChatPreviewActivity;
import com.ss.android.lark.chat.chatpreview.dto.VisiblePosition;
import com.ss.android.lark.chat.chatpreview.throttle.ThrottledRunner;
import com.ss.android.lark.chat.chatwindow.chat.message.urlpreview.previewdetail.ChatMessageLinkPreviewActivity;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.message.MessageLink;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.pb.im.MessageEntity;
import com.ss.android.lark.pb.im.MessagesResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScopeKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Read-only chat previews: a whole chat, and the chat history behind a message link. */
@RunWith(RobolectricTestRunner.class)
public class ChatPreviewTest {
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static ActivityController<ChatMessageLinkPreviewActivity> open(String chatId, String chatName) {
        ActivityController<Activity> chat = Robolectric.buildActivity(Activity.class).setup();
        ChatMessageLinkPreviewActivity.Launcher.start(chat.get(), "tok", new ArrayList<>(Arrays.asList("m27b", "m27a")),
                "p27", new MessageLink.ChatInfo(chatId, chatName, Chat.Type.GROUP, false), "https://link.example/m?scene=x");
        Intent started = Shadows.shadowOf(chat.get()).getNextStartedActivity();
        chat.destroy();
        return Robolectric.buildActivity(ChatMessageLinkPreviewActivity.class, started).setup();
    }

    @Test
    public void linkedMessagesShowInTheLinksOrderUnderTheirChatsName() throws Exception {
        SdkCore.getInstance().send(Command.PUT_MESSAGES, new MessagesResponse.Builder().messages(Arrays.asList(
                new MessageEntity.Builder().id("m27a").chat_id("c27").sender_name("Ann").text("First").build(),
                new MessageEntity.Builder().id("m27b").chat_id("c27").sender_name("Bo").text("Second").build())).build().encode());
        ActivityController<ChatMessageLinkPreviewActivity> controller = open("c27", "Design");
        ChatMessageLinkPreviewActivity page = controller.get();
        await(() -> page.findViewById(R.id.chat_preview_list) != null
                && ((ViewGroup) page.findViewById(R.id.chat_preview_list)).getChildCount() == 2);
        LinearLayout list = page.findViewById(R.id.chat_preview_list);
        assertEquals("Bo: Second", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Ann: First", ((TextView) list.getChildAt(1)).getText().toString());
        TextView subtitle = page.findViewById(R.id.id_title_bar_sub_title);
        assertEquals("From Design", subtitle.getText().toString());
        subtitle.performClick();
        assertEquals("https://link.example/m?scene=x", Shadows.shadowOf(page).getNextStartedActivity().getDataString());
        controller.destroy();
    }

    @Test
    public void aChatWithSelfDestructOnShowsWhyNothingIsPreviewed() throws Exception {
        SdkCore.getInstance().send(Command.UPDATE_CHAT, new UpdateChatRequest.Builder().chat_id("c27d")
                .restricted_mode_setting(new RestrictedModeSetting.Builder().on_time_del_msg_setting(
                        new RestrictedModeSetting.OnTimeDelMsgSetting.Builder().status(true).build()).build()).build().encode());
        ActivityController<ChatMessageLinkPreviewActivity> controller = open("c27d", null);
        ChatMessageLinkPreviewActivity page = controller.get();
        await(() -> page.findViewById(R.id.chat_preview_error).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, page.findViewById(R.id.chat_preview_error).getVisibility());
        assertEquals("Self-destructing messages are on",
                ((TextView) page.findViewById(R.id.chat_preview_error_tips_title)).getText().toString());
        controller.destroy();
    }

    @Test
    public void chatPreviewShowsTheChatsMessagesUnderItsName() throws Exception {
        SdkCore.getInstance().send(Command.PUT_MESSAGES, new MessagesResponse.Builder().messages(Arrays.asList(
                new MessageEntity.Builder().id("m28a").chat_id("c28").sender_name("Ann").text("Hello").build(),
                new MessageEntity.Builder().id("m28b").chat_id("other").sender_name("Bo").text("Elsewhere").build())).build().encode());
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        ChatPreviewActivity.Companion.start(host.get(), new BasicChatInfo(new ChatId.ID("c28"), "Design", null, false, false, null, null),
                VisiblePosition.END);
        Intent started = Shadows.shadowOf(host.get()).getNextStartedActivity();
        host.destroy();
        ActivityController<ChatPreviewActivity> controller = Robolectric.buildActivity(ChatPreviewActivity.class, started).setup();
        ChatPreviewActivity page = controller.get();
        await(() -> page.findViewById(R.id.chat_preview_list) != null
                && ((ViewGroup) page.findViewById(R.id.chat_preview_list)).getChildCount() > 0);
        LinearLayout list = page.findViewById(R.id.chat_preview_list);
        assertEquals(1, list.getChildCount());
        assertEquals("Ann: Hello", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Design", ((TextView) page.findViewById(R.id.group_name)).getText().toString());
        controller.destroy();
    }

    @Test
    public void aChatNotOnThisDeviceShowsNoMessages() {
        Intent intent = new Intent().putExtra("chat", new BasicChatInfo(ChatId.UnloadChat.INSTANCE, "Far", null, true, false, null, null));
        ActivityController<ChatPreviewActivity> controller = Robolectric.buildActivity(ChatPreviewActivity.class, intent).setup();
        assertEquals("No messages to show",
                ((TextView) controller.get().findViewById(R.id.chat_preview_error_tips_dec)).getText().toString());
        controller.destroy();
    }

    @Test
    public void twoQuickTapsRunTheThrottledActionOnce() {
        ThrottledRunner runner = new ThrottledRunner(CoroutineScopeKt.MainScope());
        AtomicInteger runs = new AtomicInteger();
        runner.throttle(500, () -> { runs.incrementAndGet(); return Unit.INSTANCE; });
        runner.throttle(500, () -> { runs.incrementAndGet(); return Unit.INSTANCE; });
        ShadowLooper.idleMainLooper();
        assertEquals(1, runs.get());
    }

    @Test
    public void aLinkWithNoMessagesClosesThePreview() {
        ActivityController<Activity> chat = Robolectric.buildActivity(Activity.class).setup();
        ChatMessageLinkPreviewActivity.Launcher.start(chat.get(), "tok", new ArrayList<>(), "p29", null, "https://link.example/m");
        Intent started = Shadows.shadowOf(chat.get()).getNextStartedActivity();
        chat.destroy();
        ActivityController<ChatMessageLinkPreviewActivity> controller = Robolectric.buildActivity(ChatMessageLinkPreviewActivity.class, started).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
    }
}
