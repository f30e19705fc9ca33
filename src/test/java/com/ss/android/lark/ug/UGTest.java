package com.ss.android.lark.ug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.ee.larkwebview.base.LarkWebView;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload;
import com.ss.android.lark.ug.onboarding.tour.page.form.StrongForceActivity;
import com.ss.android.lark.ug.onboarding.tour.page.teamuse.TeamUseModelImpl;
import com.ss.android.lark.ug.onboarding.tour.page.teamuse.TeamUsePresenter;
import com.ss.android.lark.ug.onboarding.tour.page.teamuse.TeamUseViewImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Onboarding: the forced registration page, the oversea sign-up step and the team-use page. */
@RunWith(RobolectricTestRunner.class)
public class UGTest {
    @Test
    public void registrationPageClosesOnItsJsEvent() {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        StrongForceActivity.start(from, "https://signup.example/form");
        StrongForceActivity page = Robolectric.buildActivity(StrongForceActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        LarkWebView web = page.findViewById(R.id.activity_web_view_page);
        assertEquals("false", Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("is_dark_mode"));
        page.onBackPressed();
        assertTrue(!page.isFinishing());
        web.dispatchApiEvent("biz.ug.register.close", "{\"stop_onboarding\":\"1\"}", "c1");
        assertTrue(page.isFinishing());
    }

    @Test
    public void remoteRegisterStepOpensTheRegisterPageThroughTheRegistrysDependency() {
        AppCompatActivity top = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> codes = new ArrayList<>();
        UGModule.getDependency().getPassportDependency().routeStep("remote_register_info",
                BizFlowPayload.create("{\"url\":\"https://signup.example/oversea\"}"), (code, result) -> codes.add(code));
        Intent opened = shadowOf(top).getNextStartedActivity();
        assertEquals(StrongForceActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("light", Uri.parse(opened.getStringExtra("url")).getQueryParameter("theme"));
        assertEquals("remote_register_info", UGModule.getRegisterRouterKey());
        assertEquals(Integer.valueOf(-200), codes.get(0));

        UGModule.getDependency().getPassportDependency().routeStep("unknown_step", BizFlowPayload.empty(), (code, result) -> codes.add(code));
        assertEquals(Integer.valueOf(-1), codes.get(1));
    }

    @Test
    public void teamUsePageForwardsItsTwoChoices() {
        Context context = RuntimeEnvironment.getApplication();
        FrameLayout root = new FrameLayout(context);
        for (int id : new int[]{R.id.title_bar, R.id.upgrade_team, R.id.join_team}) {
            android.view.View child = id == R.id.title_bar ? new com.ss.android.lark.ui.CommonTitleBar(context) : new androidx.cardview.widget.CardView(context);
            child.setId(id);
            root.addView(child);
        }
        List<String> actions = new ArrayList<>();
        new TeamUsePresenter(new TeamUseModelImpl(), new TeamUseViewImpl(root), new TeamUsePresenter.TeamUseActions() {
            @Override
            public void onUpgradeTeamClick() {
                actions.add("upgrade");
            }

            @Override
            public void onJoinTeamClick(Context context) {
                actions.add("join");
            }
        }).create();
        root.findViewById(R.id.join_team).performClick();
        root.findViewById(R.id.upgrade_team).performClick();
        assertEquals(java.util.Arrays.asList("join", "upgrade"), actions);
    }
}
