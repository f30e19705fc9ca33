package com.ss.android.lark.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ss.android.lark.guide.authorize.AuthorizeBridge;
import com.ss.android.lark.guide.authorize.IndustryAuthorizeActivity;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.main.app.MainActivity;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The onboarding's industry authorization page. */
@RunWith(RobolectricTestRunner.class)
public class IndustryAuthorizeTest {
    private IndustryAuthorizeActivity open() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(GuideImpl.INSTANCE.getIndustryAuthorizer().authorize(host, "https://ug.example/authorize?x=1"));
        assertFalse(GuideImpl.INSTANCE.getIndustryAuthorizer().authorize(host, "https://ug.example/authorize?x=1"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        intent.putExtra("tab", "im");
        return Robolectric.buildActivity(IndustryAuthorizeActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheLinkWithDeviceAndModeThenOpensTheMainWindowWhenAuthorized() {
        IndustryAuthorizeActivity page = open();
        WebView web = page.findViewById(R.id.industry_authorize_web);
        Uri loaded = Uri.parse(shadowOf(web).getLastLoadedUrl());
        assertEquals("1", loaded.getQueryParameter("x"));
        assertEquals("false", loaded.getQueryParameter("is_dark_mode"));
        assertTrue(loaded.getQueryParameterNames().contains("device_id"));
        ((AuthorizeBridge) shadowOf(web).getJavascriptInterface("AuthorizeBridge")).onAuthorizeFinish(true);
        shadowOf(Looper.getMainLooper()).idle();
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("im", main.getStringExtra("tab"));
        assertFalse(main.hasExtra("ug_authorize_link"));
        assertTrue(page.isFinishing());
        assertFalse(GuideImpl.INSTANCE.getIndustryAuthorizer().isAuthorizing());
    }

    @Test
    public void aFailedLoadGoesOnToTheMainWindowAndAPageWithoutLinkToo() {
        IndustryAuthorizeActivity page = open();
        WebView web = page.findViewById(R.id.industry_authorize_web);
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", "https://ug.example/authorize");
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        IndustryAuthorizeActivity empty = Robolectric.buildActivity(IndustryAuthorizeActivity.class,
                new Intent()).setup().get();
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aMissingImageOfThePageKeepsTheUserOnIt() {
        IndustryAuthorizeActivity page = open();
        WebView web = page.findViewById(R.id.industry_authorize_web);
        WebResourceRequest image = new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse("https://ug.example/favicon.ico"); }
            @Override public boolean isForMainFrame() { return false; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return false; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        shadowOf(web).getWebViewClient().onReceivedHttpError(web, image,
                new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, null));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        GuideImpl.INSTANCE.getIndustryAuthorizer().reset();
    }
}
