package com.bytedance.ee.bear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ImageView;

import com.bytedance.ee.bear.avatar.api.AvatarDrawableApi;
import com.bytedance.ee.bear.contract.DocEventHost;
import com.bytedance.ee.bear.lark.announcement.AnnouncementAnalytics;
import com.bytedance.ee.bear.list.folder.DocumentExternalPermParser;
import com.bytedance.ee.bear.list.folder.complaint.SendComplaintTestAccess;
import com.bytedance.ee.bear.multiwindow.MultiWindowUtils;
import com.bytedance.ee.bear.url.UrlUtils;
import com.bytedance.ee.bear.wikiv2.trash.WikiTrashActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The docs helpers as the docs pages call them. */
@RunWith(RobolectricTestRunner.class)
public class DocsHelpersTest {
    @After
    public void tearDown() {
        DocsTestSupport.signOutAll();
    }

    @Test
    public void docsAndInfra46_complaintIsSentAndExternalPermissionsRead() throws Exception {
        DocsTestSupport.signIn("reporter");
        DocsTestSupport.seed("/space/api/platform/review/complaint/", "{\"complaint_id\":7}");
        assertEquals(7, SendComplaintTestAccess.send("doc-token", 2).getComplaintId());
        Map<String, Boolean> perms = new DocumentExternalPermParser()
                .parseResult("{\"code\":0,\"data\":{\"t1\":true,\"t2\":false}}").getPermMap();
        assertTrue(perms.get("t1"));
        assertFalse(perms.get("t2"));
    }

    @Test
    public void docsAndInfra48_urlsAreFoundAndMultiWindowIsOffByDefault() {
        assertTrue(UrlUtils.isUrl("https://docs.example/docx/abc"));
        assertFalse(UrlUtils.isUrl("not a link"));
        assertEquals("http://docs.example", UrlUtils.addHttpSchemeIfMissing("docs.example"));
        assertFalse(MultiWindowUtils.isMultiWindowEnabled());
        Map<String, Object> reported = new HashMap<>();
        new AnnouncementAnalytics(new DocEventHost() {
            @Override
            public Map<String, Object> getParamMap(String name) {
                Map<String, Object> common = new HashMap<>();
                common.put("file_type", "docx");
                return common;
            }

            @Override
            public void reportEvent(String event, Map<String, Object> params) {
                reported.put(event, params);
            }

            @Override
            public void reportDevEvent(String event, JSONObject params) {
            }
        }).reportPageView("chat-1");
        Map<?, ?> params = (Map<?, ?>) reported.get("im_chat_announcement_page_view");
        assertEquals("chat-1", params.get("chat_id"));
        assertEquals("docx", params.get("file_type"));
    }

    @Test
    public void docsAndInfra51_avatarIsDrawnFromTheKoinModule() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        KoinJavaComponent.get(AvatarDrawableApi.class).loadInto("Ann", "", view);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void docsAndInfra18_wikiTrashOpensForASpace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WikiTrashActivity.class).putExtra("space_id", "s1");
        assertFalse(Robolectric.buildActivity(WikiTrashActivity.class, intent).setup().get().isFinishing());
    }
}
