package com.ss.android.lark.threadwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.threadwindow.fragment.ThreadWindowDependency;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The thread window's dependency, as its list works through it. */
@RunWith(RobolectricTestRunner.class)
public class ThreadWindowTest {
    @Test
    public void appB30_threadWindowDependencyAnswersFromItsWindow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThreadWindowActivity.class)
                .putExtra(ThreadWindowActivity.EXTRA_CHAT_ID, "c30");
        ActivityController<ThreadWindowActivity> controller = Robolectric.buildActivity(ThreadWindowActivity.class, intent).setup();
        ThreadWindowDependency dependency = controller.get().getThreadWindowView().getDependency();
        assertEquals("c30", dependency.getChat().getId());
        assertFalse(dependency.isNotTopicMode());
        assertTrue(dependency.isReplyEnabled() && dependency.isMentionEnabled());
        assertFalse(dependency.isTopicParticipant());
        assertTrue(dependency.getOptionMap().isEmpty());
        dependency.releaseRes();

        dependency.onToggleChanged(false);
        assertEquals(View.GONE, controller.get().findViewById(R.id.thread_window_announce).getVisibility());
        dependency.getChat().setFrozen(true);
        assertFalse(dependency.isReplyEnabled());
        controller.destroy();
    }
}
