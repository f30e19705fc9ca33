package com.ss.android.lark.moments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.moments.v1.GetNicknameProfileResponse;
import com.bytedance.lark.pb.moments.v1.GetUserPostsResponse;
import com.bytedance.lark.pb.moments.v1.MomentsPost;
import com.bytedance.lark.sdk.SdkCore;
import com.norriren.component.universe_design.tab.UDTabLayout;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.moments.impl.personal.nickname.MomentsNicknameProfileActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An anonymous nickname's profile page, with its info and posts tabs. */
@RunWith(RobolectricTestRunner.class)
public class NicknameProfileTest {
    @Test
    public void profileOpensOnThePostsTabWhenMomentsIsOn() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        RuntimeEnvironment.getApplication().getSharedPreferences("feature_gating", Context.MODE_PRIVATE).edit()
                .putBoolean("moments.client.enable", true).commit();
        SdkCore.getInstance().send(Command.PUT_MOMENTS_USER_POSTS, new GetUserPostsResponse.Builder().posts(List.of(
                new MomentsPost.Builder().id("p1").content("old").create_time(1L).build(),
                new MomentsPost.Builder().id("p2").content("new").create_time(2L).build())).build().encode());
        SdkCore.getInstance().send(Command.PUT_MOMENTS_NICKNAME_PROFILE, new GetNicknameProfileResponse.Builder()
                .signature("Night bird").post_count(2).reaction_count(5).build().encode());
        MomentsNicknameProfileActivity.Launcher.start(caller, "u1", "  Owl ", "k", true);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        MomentsNicknameProfileActivity page = Robolectric.buildActivity(MomentsNicknameProfileActivity.class, intent).setup().get();
        assertEquals("Owl", ((TextView) page.findViewById(R.id.name)).getText().toString());
        assertEquals("  Owl ", ((TextView) page.findViewById(R.id.title_bar_nickname)).getText().toString());
        UDTabLayout tabs = page.findViewById(R.id.tabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Posts", tabs.getTabAt(1).getText().toString());
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());

        RecyclerView posts = page.findViewById(R.id.moments_posts_list);
        for (int i = 0; i < 200 && posts.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, posts.getAdapter().getItemCount());
        TextView counts = page.findViewById(R.id.moments_nickname_counts);
        assertEquals("2 posts · 5 reactions", counts.getText().toString());
    }
}
