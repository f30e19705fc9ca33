package com.ss.android.lark.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ss.android.lark.kacrc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The plain web page. */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationWebTest {
    @Test
    public void loadsTheUrlAndBackCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AuthorizationWebActivity.launch(host, "https://auth.example/consent");
        Intent intent = shadowOf(host).getNextStartedActivity();
        AuthorizationWebActivity page = Robolectric.buildActivity(AuthorizationWebActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.authorization_web_view);
        assertEquals("https://auth.example/consent", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        page.findViewById(R.id.authorization_back).performClick();
        assertTrue(page.isFinishing());
    }
}
