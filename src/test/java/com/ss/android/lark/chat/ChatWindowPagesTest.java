package com.ss.android.lark.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.chat.chatwindow.chat.newstruct.add.confirm.entity.PinPatchResponse;
import com.ss.android.lark.chat.chatwindow.chat.newstruct.list.ChatPinListActivity;
import com.ss.android.lark.chat.chatwindow.chat.newstruct.list.ChatPinListLauncher;
import com.ss.android.lark.chat.chatwindow.chat.v2.component.message.fullscreen.MessageFullScreenActivity;
import com.ss.android.lark.chat.chatwindow.chat.v2.component.message.fullscreen.MessageFullScreenFragment;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.pb.im.ChatPin;
import com.ss.android.lark.pb.im.ChatPinsResponse;
import com.ss.android.lark.pb.im.MessageEntity;
import com.ss.android.lark.pb.im.MessagesResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Pages of the chat window: one message full screen, the chat's pins. */
@RunWith(RobolectricTestRunner.class)
public class ChatWindowPagesTest {
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void oneMessageFillsTheScreenAndATapClosesIt() throws Exception {
        SdkCore.getInstance().send(Command.PUT_MESSAGES, new MessagesResponse.Builder().messages(Collections.singletonList(
                new MessageEntity.Builder().id("m9").chat_id("c1").sender_name("Ann").text("Ship it").build())).build().encode());
        Intent intent = new Intent().putExtra(MessageFullScreenFragment.KEY_MESSAGE_ID, "m9");
        MessageFullScreenActivity page = Robolectric.buildActivity(MessageFullScreenActivity.class, intent).setup().get();
        TextView text = page.findViewById(R.id.message_full_screen_text);
        await(() -> text.getText().length() > 0);
        assertEquals("Ship it", text.getText().toString());
        ((android.view.View) text.getParent()).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void pinListShowsTheChatsPinsWithANewPinFirst() throws Exception {
        SdkCore.getInstance().send(Command.PUT_CHAT_PINS, new ChatPinsResponse.Builder().chat_id("c1").pins(Arrays.asList(
                new ChatPin.Builder().id(1L).title("Roadmap").url("https://docs.example/roadmap").is_doc(true).build(),
                new ChatPin.Builder().id(2L).title("Welcome note").build())).build().encode());
        ChatPinListLauncher.startWithPin(RuntimeEnvironment.getApplication(), "c1",
                new PinPatchResponse.AddPinResponse(3L, "Launch plan", "", false));
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ChatPinListActivity page = Robolectric.buildActivity(ChatPinListActivity.class, started).setup().get();
        LinearLayout list = page.findViewById(R.id.chat_pin_list);
        await(() -> list.getChildCount() > 0);
        assertEquals(3, list.getChildCount());
        assertEquals("Launch plan", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Roadmap", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        assertEquals("https://docs.example/roadmap", Shadows.shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void pinListWithoutAChatCloses() {
        assertTrue(Robolectric.buildActivity(ChatPinListActivity.class, new Intent()).setup().get().isFinishing());
    }
}
