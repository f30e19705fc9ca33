package com.ss.android.lark.threadwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.sdk.SdkCore;
import com.ss.android.lark.pb.im.MessageEntity;
import com.ss.android.lark.pb.im.MessagesResponse;
import com.ss.android.lark.replyinthread.ReplyInThreadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;

/** The thread window's dependency, as its list works through it. */
@RunWith(RobolectricTestRunner.class)
public class ThreadWindowTest {
    private static ActivityController<ThreadWindowActivity> open(String chatId) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadWindowActivity.class)
                .putExtra(ThreadWindowActivity.EXTRA_CHAT_ID, chatId);
        ActivityController<ThreadWindowActivity> controller = Robolectric.buildActivity(ThreadWindowActivity.class, intent).setup();
        ThreadWindowDependency dependency = controller.get().getThreadWindowView().getDependency();
        for (int i = 0; i < 100 && dependency.isLoading(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static MessageEntity message(String id, String chatId, String threadId, String text) {
        return new MessageEntity.Builder().id(id).chat_id(chatId).thread_id(threadId).sender_name("Ann").text(text).build();
    }

    @Test
    public void topicListShowsTheGroupsTopicsAndARowOpensItsThread() throws Exception {
        SdkCore.getInstance().send(Command.PUT_MESSAGES, new MessagesResponse.Builder().messages(Arrays.asList(
                message("t1", "c30t", "", "Launch day?"), message("r1", "c30t", "t1", "Friday"),
                message("t2", "c30t", "", "Menu"), message("x1", "other", "", "Elsewhere"))).build().encode());
        ActivityController<ThreadWindowActivity> controller = open("c30t");
        ThreadWindowDependency dependency = controller.get().getThreadWindowView().getDependency();
        RecyclerView list = controller.get().findViewById(R.id.thread_window_topic_list);
        assertEquals(2, dependency.getItemCount());
        assertEquals(3, dependency.getItemTotal());
        assertEquals("Launch day?\nAnn", ((android.widget.TextView) list.getChildAt(0)).getText().toString());
        assertTrue(dependency.hasPendingItems());

        list.getChildAt(1).performClick();
        Intent started = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ReplyInThreadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("t2", started.getStringExtra("key_params_thread_id"));
        dependency.onReadThreads(Collections.singletonList("t1"));
        assertFalse(dependency.hasPendingItems());

        // A frozen group takes no replies: its topics open nothing.
        dependency.getChat().setFrozen(true);
        dependency.replyToTopic("t1", false, false, 0);
        assertEquals(null, Shadows.shadowOf(controller.get()).getNextStartedActivity());
        dependency.removeTopic("t1");
        assertEquals(1, dependency.getItemCount());
        controller.destroy();
    }

    @Test
    public void threadWindowDependencyAnswersFromItsWindow() throws Exception {
        ActivityController<ThreadWindowActivity> controller = open("c30");
        ThreadWindowDependency dependency = controller.get().getThreadWindowView().getDependency();
        assertEquals("c30", dependency.getChat().getId());
        assertFalse(dependency.isNotTopicMode());
        assertTrue(dependency.isReplyEnabled() && dependency.isMentionEnabled());
        assertFalse(dependency.isTopicParticipant());
        assertTrue(dependency.getOptionMap().isEmpty());
        assertFalse(dependency.isTopicAvailable());

        dependency.onToggleChanged(false);
        assertEquals(View.GONE, controller.get().findViewById(R.id.thread_window_announce).getVisibility());
        dependency.getChat().setFrozen(true);
        assertFalse(dependency.isReplyEnabled());
        controller.destroy();
    }
}
