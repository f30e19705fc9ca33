package com.bytedance.ee.bear.middleground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.net.RequestFactory;
import com.bytedance.ee.bear.diskmanager.DiskCacheManager;
import com.bytedance.ee.bear.middleground.permission.email.InviteEmailRouteActivity;
import com.bytedance.ee.bear.route.CardRouter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InviteEmailRouteTest {
    private static final String LINK = "https://docs.example/docx/TOKEN12?invite_token=INV12";

    @After
    public void tearDown() {
        DocsTestSupport.signOutAll();
    }

    @Test
    public void invitedLinkRecordsTheInviteOnceThenOpens() throws Exception {
        DocsTestSupport.signIn("invitee");
        Application app = RuntimeEnvironment.getApplication();
        CardRouter router = KoinJavaComponent.get(CardRouter.class);
        router.open(LINK);
        Intent intercepted = shadowOf(app).getNextStartedActivity();
        assertEquals(InviteEmailRouteActivity.class.getName(), intercepted.getComponent().getClassName());
        Robolectric.buildActivity(InviteEmailRouteActivity.class, intercepted).setup();
        DiskCacheManager.KvRepo repo = DiskCacheManager.getKvRepo(InviteEmailRouteActivity.SCENE);
        assertTrue(DocsTestSupport.await(() -> "INV12".equals(repo.getString("TOKEN12"))));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(LINK, opened.getDataString());
        NetService net = KoinJavaComponent.get(NetService.class);
        assertEquals("INV12", net.createPuller(new RequestFactory())
                .pull(new NetService.PullRequest("/space/api/user/email_invite_relation/get/").method(2))
                .blockingFirst().getData().getString("invite_token"));

        router.open(LINK);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void aNewInviteForTheOpenScreenIsTheOneRecorded() throws Exception {
        DocsTestSupport.signIn("invitee");
        Application app = RuntimeEnvironment.getApplication();
        CardRouter router = KoinJavaComponent.get(CardRouter.class);
        router.open("https://docs.example/docx/TOKEN34?invite_token=INV34");
        Intent first = shadowOf(app).getNextStartedActivity();
        router.open("https://docs.example/docx/TOKEN56?invite_token=INV56");
        Intent second = shadowOf(app).getNextStartedActivity();
        Robolectric.buildActivity(InviteEmailRouteActivity.class, first).setup().newIntent(second);
        DiskCacheManager.KvRepo repo = DiskCacheManager.getKvRepo(InviteEmailRouteActivity.SCENE);
        assertTrue(DocsTestSupport.await(() -> "INV56".equals(repo.getString("TOKEN56"))));
    }
}
