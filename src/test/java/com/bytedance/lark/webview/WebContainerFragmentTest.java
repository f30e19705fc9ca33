package com.bytedance.lark.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.lark.pb.basic.v1.Command;
import com.bytedance.lark.pb.openplatform.v1.OpenAppInfo;
import com.bytedance.lark.pb.openplatform.v1.OpenAppInfos;
import com.bytedance.lark.sdk.SdkCore;
import com.bytedance.lark.webview.container.impl.WebContainerFragment;
import com.bytedance.lark.webview.container.impl.WebContainerMainProcessActivity;
import com.norriren.component.universe_design.emptystate.UDEmptyState;
import com.ss.android.lark.browser.utils.BrowserKVUtils;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.openapi.move.IWebContainerContract;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.entity.UserSession;
import com.ss.android.lark.ui.CommonTitleBar;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebContainerFragmentTest {
    private ActivityController<WebContainerMainProcessActivity> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Opens the container as its host does; the page's data binds off the main thread. */
    private WebContainerFragment open(String url, boolean portrait) throws Exception {
        return open(new Intent().putExtra("url", url).putExtra("scene", "normal").putExtra("screenForcePortrait", portrait));
    }

    private WebContainerFragment open(Intent extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebContainerMainProcessActivity.class)
                .putExtras(extras);
        controller = Robolectric.buildActivity(WebContainerMainProcessActivity.class, intent).setup();
        WebContainerFragment fragment = (WebContainerFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.web_container_host);
        long deadline = System.currentTimeMillis() + 10000;
        while (fragment.webView == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("the page's web view is made once its data is bound", fragment.webView);
        return fragment;
    }

    private static File localPage() throws Exception {
        File page = new File(RuntimeEnvironment.getApplication().getFilesDir(), "page.html");
        Files.write(page.toPath(), "<html><head><title>Local</title></head><body>hi</body></html>"
                .getBytes(StandardCharsets.UTF_8));
        return page;
    }

    @Test
    public void containerLoadsLocalPageAndShowsItsTitle() throws Exception {
        String url = "file://" + localPage().getAbsolutePath();
        WebContainerFragment fragment = open(url, true);
        ShadowWebView webView = shadowOf(fragment.webView);
        assertEquals(url, webView.getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());

        webView.getWebViewClient().onPageStarted(fragment.webView, url, null);
        webView.getWebViewClient().onPageFinished(fragment.webView, url);
        assertEquals(View.GONE, controller.get().findViewById(R.id.web_load_progressbar).getVisibility());
        webView.getWebChromeClient().onReceivedTitle(fragment.webView, "Local");
        CommonTitleBar titleBar = controller.get().findViewById(R.id.webview_titlebar_action);
        assertEquals("Local", String.valueOf(titleBar.getTitle()));
    }

    @Test
    public void loadErrorShowsErrorPageAndRetryReloads() throws Exception {
        WebContainerFragment fragment = open("http://127.0.0.1:9/missing", false);
        ShadowWebView webView = shadowOf(fragment.webView);
        fragment.webView.getWebViewClient().onReceivedError(fragment.webView, -6, "net::ERR_CONNECTION_REFUSED",
                "http://127.0.0.1:9/missing");
        shadowOf(Looper.getMainLooper()).idle();

        UDEmptyState errorState = controller.get().findViewById(R.id.web_error_state);
        View errorPage = (View) errorState.getParent();
        assertEquals(View.VISIBLE, errorPage.getVisibility());
        assertTrue(descOf(errorState).contains("-6"));

        int reloads = webView.getReloadInvocations();
        findButton(errorState).performClick();
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals(reloads + 1, webView.getReloadInvocations());
    }

    @Test
    public void pageThatNeverStartsShowsTimeoutErrorPage() throws Exception {
        WebContainerFragment fragment = open("http://127.0.0.1:9/slow", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));

        UDEmptyState errorState = controller.get().findViewById(R.id.web_error_state);
        assertEquals(View.VISIBLE, ((View) errorState.getParent()).getVisibility());
        assertTrue(descOf(errorState).contains("-8"));
        assertTrue(descOf(errorState).contains("net::ERR_TIMED_OUT"));
    }

    @Test
    public void webAppOpenedByItsIdLoadsTheUrlOfItsAppInfo() throws Exception {
        String url = "file://" + localPage().getAbsolutePath();
        SdkCore.getInstance().send(Command.PUT_OPEN_APP_INFOS, new OpenAppInfos.Builder().apps(Collections.singletonList(
                new OpenAppInfo.Builder().app_id("cli_1").name("Local app").url(url).build())).build().encode());
        WebContainerFragment fragment = open(new Intent().putExtra("appId", "cli_1"));
        assertEquals(url, shadowOf(fragment.webView).getLastLoadedUrl());
    }

    @Test
    public void webAppOpenedByOneUserIsStillCheckedForTheNextUser() throws Exception {
        SdkCore.getInstance().send(Command.PUT_OPEN_APP_INFOS, new OpenAppInfos.Builder().apps(Collections.singletonList(
                new OpenAppInfo.Builder().app_id("cli_2").name("Local app").url("file://" + localPage().getAbsolutePath())
                        .build())).build().encode());
        UserSession alice = new UserSession("web-alice", "t");
        UserSession bob = new UserSession("web-bob", "t");
        UserSessions.setOnline(alice);
        try {
            open(new Intent().putExtra("appId", "cli_2"));
            assertTrue(BrowserKVUtils.getBoolean("urlNotCheckcli_2", false, true));
            UserSessions.setOnline(bob);
            assertFalse(BrowserKVUtils.getBoolean("urlNotCheckcli_2", false, true));
        } finally {
            UserSessions.setOffline(bob);
            UserSessions.setOffline(alice);
        }
    }

    @Test
    public void titleBarAdapterReportsWhetherTheBarIsShown() throws Exception {
        WebContainerFragment fragment = open("file://" + localPage().getAbsolutePath(), true);
        Constructor<?> adapter = Class.forName("com.bytedance.lark.webview.container.impl.WebContainerViewAdapter")
                .getDeclaredConstructor(WebContainerFragment.class);
        adapter.setAccessible(true);
        IWebContainerContract.IWebContainerView.IWebContainerTitleBar bar =
                ((IWebContainerContract.IWebContainerView) adapter.newInstance(fragment)).getTitleBar();
        bar.setTitleBarVisible(true);
        assertTrue(bar.isTitleBarVisible());
        bar.setTitleBarBackgroundColor(0xFF3370FF);
        bar.setTitleBarVisible(false);
        assertFalse(bar.isTitleBarVisible());
    }

    private static String descOf(UDEmptyState state) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < state.getChildCount(); i++) {
            if (state.getChildAt(i) instanceof TextView && !(state.getChildAt(i) instanceof Button)) {
                text.append(((TextView) state.getChildAt(i)).getText()).append('\n');
            }
        }
        return text.toString();
    }

    private static Button findButton(UDEmptyState state) {
        for (int i = 0; i < state.getChildCount(); i++) {
            if (state.getChildAt(i) instanceof Button) {
                return (Button) state.getChildAt(i);
            }
        }
        throw new AssertionError("no retry button");
    }
}
