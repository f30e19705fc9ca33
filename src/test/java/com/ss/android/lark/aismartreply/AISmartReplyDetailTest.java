package com.ss.android.lark.aismartreply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ss.android.lark.kacrc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The AI smart-reply detail page. */
@RunWith(RobolectricTestRunner.class)
public class AISmartReplyDetailTest {
    private Fragment hostFragment() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment chat = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(chat, "chat").commitNow();
        return chat;
    }

    @Test
    public void sendsTheReplyToTheChatAndReturnsItsId() {
        Fragment chat = hostFragment();
        String[] sent = new String[1];
        AISmartReplyDetailActivity.Companion.start(new AISmartReplyDetailLaunchParams(chat, 42L, "See you at 3", "chat-1", 7,
                true, "chat", (id, text, collect) -> sent[0] = id + ":" + text + ":" + collect));
        ShadowActivity.IntentForResult started = shadowOf(chat.requireActivity()).getNextStartedActivityForResult();
        AISmartReplyDetailActivity page = Robolectric.buildActivity(AISmartReplyDetailActivity.class, started.intent).setup().get();
        assertEquals("See you at 3", ((TextView) page.findViewById(R.id.ai_smart_reply_text)).getText().toString());
        page.findViewById(R.id.ai_smart_reply_collect).performClick();
        page.findViewById(R.id.ai_smart_reply_send).performClick();
        assertEquals("42:See you at 3:true", sent[0]);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aReplyIdOfZeroLaunchesNothing() {
        Fragment chat = hostFragment();
        AISmartReplyDetailActivity.Companion.start(new AISmartReplyDetailLaunchParams(chat, 0L, "x", "chat-2", 7,
                false, null, (id, text, collect) -> { }));
        Intent next = shadowOf(chat.requireActivity()).getNextStartedActivity();
        assertNull(next);
        assertNull(ReplyRegistry.INSTANCE.take("chat-2"));
    }
}
