package com.ss.android.lark.myai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.myai.chat.MyAIChatActivity;
import com.ss.android.lark.pb.im.MessageEntity;
import com.ss.android.lark.pb.im.MessagesResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The assistant's chat window. */
@RunWith(RobolectricTestRunner.class)
public class MyAIChatTest {
    @Test
    public void assistantWindowShowsItsChatsMessagesAndBackCloses() throws Exception {
        SdkCore.getInstance().send(Command.PUT_MESSAGES, new MessagesResponse.Builder().messages(Arrays.asList(
                new MessageEntity.Builder().id("a1").chat_id("ai45").sender_name("You").text("Summarise the plan").build(),
                new MessageEntity.Builder().id("a2").chat_id("ai45").sender_name("AI").text("Three steps").build(),
                new MessageEntity.Builder().id("a3").chat_id("team").sender_name("Bo").text("Not here").build())).build().encode());
        ActivityController<MyAIChatActivity> controller =
                Robolectric.buildActivity(MyAIChatActivity.class, new Intent().putExtra("chat_id", "ai45")).setup();
        MyAIChatActivity page = controller.get();
        LinearLayout list = page.findViewById(R.id.my_ai_chat_content);
        for (int i = 0; i < 50 && list.getChildCount() < 2; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getChildCount());
        assertEquals("AI: Three steps", ((TextView) list.getChildAt(1)).getText().toString());
        page.onBackPressed();
        assertTrue(page.isFinishing());
        controller.destroy();
    }
}
