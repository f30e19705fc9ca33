package com.bytedance.ee.bear.bitable.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.lark.biz.bitable.BitableHomeActivity;
import com.bytedance.ee.bear.lark.biz.bitable.BitableHomeFragment;
import com.bytedance.ee.bear.list.preload.HomePreloader;
import com.bytedance.ee.bear.onboarding.export.OnboardingService;
import com.ss.android.lark.kacrc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BitableHomePagesTest {
    private ActivityController<BitableHomeActivity> controller;

    @After
    public void tearDown() throws Exception {
        if (controller != null) {
            controller.destroy();
        }
        DocsTestSupport.drop(HomePreloader.RECENT_PATH);
        DocsTestSupport.signOutAll();
    }

    private BitableHomeActivity start(Intent intent) {
        controller = Robolectric.buildActivity(BitableHomeActivity.class, intent).setup();
        return controller.get();
    }

    @Test
    public void homeListsRecentBasesAndOpensOne() throws Exception {
        DocsTestSupport.signIn("viewer");
        DocsTestSupport.seed(HomePreloader.RECENT_PATH, "{\"entities\":[{\"token\":\"bascnA\",\"name\":\"Sales\",\"type\":8},{\"token\":\"bascnB\",\"type\":8}]}");
        BitableHomeActivity page = start(new Intent(RuntimeEnvironment.getApplication(), BitableHomeActivity.class));
        Fragment home = page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(home instanceof BitableHomeFragment);
        assertEquals(View.VISIBLE, page.findViewById(R.id.home_title_bar).getVisibility());
        // Without the create-base benefit the create button is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.common_create_button).getVisibility());
        RecyclerView list = page.findViewById(R.id.recent_list);
        assertTrue(DocsTestSupport.await(() -> list.getAdapter().getItemCount() == 2));
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("Untitled base", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("/base/bascnA", opened.getData().getPath());
    }

    @Test
    public void v4HomeCreatePanelListsActionsAndClosesOnBack() throws Exception {
        DocsTestSupport.signIn("viewer");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BitableHomeActivity.class)
                .putExtra("container_env", "larktab_bitable").putExtra("base_hp_from", "hp").putExtra("home_page_version", "v4");
        BitableHomeActivity page = start(intent);
        assertEquals(View.GONE, page.findViewById(R.id.home_title_bar).getVisibility());
        Fragment home = page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(home instanceof BitableTabFragmentV4);

        page.findViewById(R.id.home_create_button).performClick();
        DocsTestSupport.await(() -> true);
        BitableCreatePanelDialog panel = (BitableCreatePanelDialog) home.getChildFragmentManager().findFragmentByTag("bitable_create_panel");
        ViewGroup actions = panel.getView().findViewById(R.id.action_list_layout);
        assertEquals(3, actions.getChildCount());
        // Back closes the panel first, and leaves the page open.
        page.onBackPressed();
        DocsTestSupport.await(() -> true);
        assertNull(home.getChildFragmentManager().findFragmentByTag("bitable_create_panel"));
        assertFalse(page.isFinishing());

        page.findViewById(R.id.home_create_button).performClick();
        DocsTestSupport.await(() -> true);
        panel = (BitableCreatePanelDialog) home.getChildFragmentManager().findFragmentByTag("bitable_create_panel");
        actions = panel.getView().findViewById(R.id.action_list_layout);
        OnboardingService onboarding = KoinJavaComponent.get(OnboardingService.class);
        assertFalse(onboarding.getOnboardingManager().isFinished("mobile_bitable_create_form_new"));
        actions.getChildAt(2).performClick();
        DocsTestSupport.await(() -> true);
        assertTrue(onboarding.getOnboardingManager().isFinished("mobile_bitable_create_form_new"));
        assertNull(home.getChildFragmentManager().findFragmentByTag("bitable_create_panel"));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}
