package com.bytedance.ee.bear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bytedance.ee.DocSdk;
import com.bytedance.ee.bear.facade.common.PassportCookieAdapter;
import com.bytedance.ee.bear.wikiv2.trash.WikiTrashActivity;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.passportc.dwarf.DwarfLocator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** The docs screens' base and the docs cookies, as the start sets them up. */
@RunWith(RobolectricTestRunner.class)
public class FacadeTest {
    @After
    public void tearDown() {
        DocSdk.initialized = true;
        DocsTestSupport.signOutAll();
    }

    @Test
    public void docsScreensCloseUntilTheDocSdkHasStarted() {
        assertFalse(Robolectric.setupActivity(WikiTrashActivity.class).isFinishing());
        DocSdk.initialized = false;
        assertTrue(Robolectric.setupActivity(WikiTrashActivity.class).isFinishing());
    }

    @Test
    public void docsRequestsCarryTheUsersSessionAndLocale() {
        DocsTestSupport.signIn("cookie-user");
        PassportCookieAdapter adapter = DwarfLocator.locate(UserSessions.getDefaultSession(), PassportCookieAdapter.class);
        Map<String, String> cookies = new HashMap<>();
        for (Cookie cookie : adapter.loadForRequest(HttpUrl.get("https://docs.example/space/api/x"))) {
            cookies.put(cookie.name(), cookie.value());
        }
        assertEquals("token-cookie-user", cookies.get("session"));
        assertTrue(cookies.containsKey("locale"));
    }
}
