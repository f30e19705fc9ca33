package com.ss.android.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.appcenter.business.tab.fragmentv2.adapter.viewbinder.category.AppSkeletonItemAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Workplace skeleton rows and the Meizu push receivers. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {
    @Test
    public void skeletonRowsShowAndPushReceiversAreDeclared() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        AppSkeletonItemAdapter adapter = new AppSkeletonItemAdapter();
        list.setAdapter(adapter);
        adapter.resetAll(Arrays.asList(1, 2, 3));
        activity.setContentView(list);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals(3, list.getChildCount());

        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName());
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(push, 0);
        assertEquals(2, receivers.size());
        assertTrue(receivers.get(0).activityInfo.name.endsWith("MzPushMsgReceiver"));
    }
}
