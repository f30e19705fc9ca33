package com.ss.android.lark.integrator.im;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ss.android.lark.biz.im.extension.PageType;
import com.ss.android.lark.biz.im.extension.message_action.ActionContext;
import com.ss.android.lark.biz.im.extension.message_action.MessageActionType;
import com.ss.android.vc.meeting.module.multi.ByteRTCMeetingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Shortcuts are taken away in the chat of a meeting joined as a visitor. */
@RunWith(RobolectricTestRunner.class)
public class VcVisitorInterceptorTest {
    private static ActionContext inChat(String chatId) {
        return new ActionContext() {
            @Override public PageType getPageType() { return PageType.REPLY_IN_THREAD; }
            @Override public String getChatId() { return chatId; }
        };
    }

    @Test
    public void visitorChatLosesShortcutsWhileTheMeetingRuns() {
        VcVisitorActionInterceptor interceptor = new VcVisitorActionInterceptor();
        assertFalse(interceptor.intercept(MessageActionType.SHORTCUTS, inChat("c44")));
        Intent intent = new Intent().putExtra(ByteRTCMeetingActivity.EXTRA_MEETING_ID, "m44")
                .putExtra(ByteRTCMeetingActivity.EXTRA_VISITOR_CHAT_ID, "c44");
        ActivityController<ByteRTCMeetingActivity> meeting = Robolectric.buildActivity(ByteRTCMeetingActivity.class, intent).setup();
        assertTrue(interceptor.intercept(MessageActionType.SHORTCUTS, inChat("c44")));
        assertFalse("another chat keeps them", interceptor.intercept(MessageActionType.SHORTCUTS, inChat("other")));
        meeting.destroy();
        assertFalse(interceptor.intercept(MessageActionType.SHORTCUTS, inChat("c44")));
    }
}
