package com.ss.android.lark.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ss.android.lark.chat.quickreply.NotificationClickEventImpl;
import com.ss.android.lark.chat.quickreply.QuickReplyActivity;
import com.ss.android.lark.chat.quickreply.QuickReplyData;
import com.ss.android.lark.chat.quickreply.QuickReplyFragment;
import com.ss.android.lark.kacrc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Replying from a message notification. */
@RunWith(RobolectricTestRunner.class)
public class QuickReplyTest {
    @Test
    public void replyFromTheNotificationIsSentAndThePageCloses() throws Exception {
        QuickReplyData data = new QuickReplyData("u1", "Team", "Alex", "Lunch?", "", "chat1", "msg1", "Acme", true);
        Intent intent = new Intent().putExtra(QuickReplyFragment.KEY_DATA, data)
                .putExtra(QuickReplyFragment.KEY_CLICK_EVENT, new NotificationClickEventImpl("msg1", false, "u1", "u1", true, true));
        assertTrue(QuickReplyActivity.isQuickReplyActivityIntent(new Intent().setClassName("p", QuickReplyActivity.class.getName())));
        QuickReplyActivity page = Robolectric.buildActivity(QuickReplyActivity.class, intent).setup().get();
        assertEquals("Alex: Lunch?", ((TextView) page.findViewById(R.id.quick_reply_content)).getText().toString());
        ((EditText) page.findViewById(R.id.quick_reply_input)).setText("Sure");
        page.findViewById(R.id.quick_reply_send).performClick();
        for (int i = 0; i < 10 && !page.isFinishing(); i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(page.isFinishing());
    }
}
