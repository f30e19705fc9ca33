package com.ss.android.lark.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.chat.forwardpreview.ForwardMessagePreviewActivity;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.pb.im.MessageEntity;
import com.ss.android.lark.pb.im.MessagesResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** Previewing messages before they are forwarded. */
@RunWith(RobolectricTestRunner.class)
public class ForwardPreviewTest {
    @Test
    public void pickedMessagesShowInPickedOrder() throws Exception {
        SdkCore.getInstance().send(Command.PUT_MESSAGES, new MessagesResponse.Builder().messages(Arrays.asList(
                new MessageEntity.Builder().id("m1").chat_id("c1").sender_name("Ann").text("one").build(),
                new MessageEntity.Builder().id("m2").chat_id("c1").sender_name("Bo").text("two").build(),
                new MessageEntity.Builder().id("m3").chat_id("c1").sender_name("Cy").text("three").build())).build().encode());
        ForwardMessagePreviewActivity.start(RuntimeEnvironment.getApplication(), Arrays.asList("m3", "m1"), "c1", null);
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ForwardMessagePreviewActivity page = Robolectric.buildActivity(ForwardMessagePreviewActivity.class, started).setup().get();
        LinearLayout list = page.findViewById(R.id.forward_preview_list);
        for (int i = 0; i < 20 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getChildCount());
        assertEquals("Cy: three", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Ann: one", ((TextView) list.getChildAt(1)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.forward_preview_empty).getVisibility());
    }

    @Test
    public void withoutAChatThePreviewCloses() {
        Intent intent = new Intent().putStringArrayListExtra("message_id_list", new java.util.ArrayList<>(Arrays.asList("m1")));
        assertTrue(Robolectric.buildActivity(ForwardMessagePreviewActivity.class, intent).setup().get().isFinishing());
    }
}
