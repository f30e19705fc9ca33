package com.ss.android.lark.mm.module.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.minutes.v1.MinutesList;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.mm.module.list.base.MinutesListActivity;
import com.ss.android.lark.mm.module.list.control.MmListControl;
import com.ss.android.lark.sdk.SdkSender;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The minutes clip list. */
@RunWith(RobolectricTestRunner.class)
public class ClipListTest {
    private static ActivityController<MinutesListActivity> openClipList(String repoId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MinutesListActivity.start(host, repoId, MmListControl.DataSource.ClipList);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(MinutesListActivity.class, intent).setup();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // The client core answers on its own thread: wait in real time, running the main looper.
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void clipListShowsTheSpacesClipsAndBackClosesIt() throws InterruptedException {
        SdkSender.sendRequest(Command.PUT_MINUTES_CLIP_LIST,
                new MinutesList.Builder().repo_id("r32").topics(Arrays.asList("Kickoff", "Review")), bytes -> true);
        ActivityController<MinutesListActivity> page = openClipList("r32");
        ListView list = page.get().findViewById(R.id.mm_list);
        await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Review", list.getAdapter().getItem(1));
        assertEquals("Clips", ((TextView) page.get().findViewById(R.id.mm_list_title)).getText().toString());

        page.get().findViewById(R.id.mm_list_back).performClick();
        assertTrue(page.get().isFinishing());
        page.destroy();

        ActivityController<MinutesListActivity> other = openClipList("another space");
        ListView otherList = other.get().findViewById(R.id.mm_list);
        await(() -> otherList.getAdapter() != null);
        assertEquals(0, otherList.getAdapter().getCount());
        assertEquals(View.VISIBLE, other.get().findViewById(R.id.mm_list_empty).getVisibility());
        other.destroy();
    }
}
