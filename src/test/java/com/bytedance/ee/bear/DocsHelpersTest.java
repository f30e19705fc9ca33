package com.bytedance.ee.bear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.widget.ImageView;

import com.bytedance.ee.bear.avatar.api.AvatarDrawableApi;
import com.bytedance.ee.bear.contract.DocEventHost;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.net.RequestFactory;
import com.bytedance.ee.bear.operation.database.OperationRecord;
import com.bytedance.ee.bear.operation.net.OperationUploadRequester;
import com.bytedance.ee.bear.lark.announcement.AnnouncementAnalytics;
import com.bytedance.ee.bear.list.folder.DocumentExternalPermParser;
import com.bytedance.ee.bear.list.folder.complaint.SendComplaintTestAccess;
import com.bytedance.ee.bear.multiwindow.MultiWindowUtils;
import com.bytedance.ee.bear.richtext.RawText;
import com.bytedance.ee.bear.richtext.SpanParseResult;
import com.bytedance.ee.bear.richtext.SpanParser;
import com.bytedance.ee.bear.spans.DeletableSpan;
import com.bytedance.ee.bear.spans.FormattedSpan;
import com.bytedance.ee.bear.spans.MentionSpan;
import com.bytedance.ee.bear.spans.TokenSpan;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The docs helpers as the docs pages call them. */
@RunWith(RobolectricTestRunner.class)
public class DocsHelpersTest {
    @After
    public void tearDown() {
        DocsTestSupport.signOutAll();
    }

    @Test
    public void complaintIsSentAndExternalPermissionsRead() throws Exception {
        DocsTestSupport.signIn("reporter");
        DocsTestSupport.seed("/space/api/platform/review/complaint/", "{\"complaint_id\":7}");
        assertEquals(7, SendComplaintTestAccess.send("doc-token", 2).getComplaintId());
        Map<String, Boolean> perms = new DocumentExternalPermParser()
                .parseResult("{\"code\":0,\"data\":{\"t1\":true,\"t2\":false}}").getPermMap();
        assertTrue(perms.get("t1"));
        assertFalse(perms.get("t2"));
    }

    @Test
    public void operationsAreUploadedAsOneBatch() throws Exception {
        DocsTestSupport.signIn("operator");
        OperationUploadRequester requester = new OperationUploadRequester(KoinJavaComponent.get(NetService.class));
        List<OperationRecord> records = Arrays.asList(
                new OperationRecord("e1", 22, "doc-1", "view", 1, 1000L),
                new OperationRecord("e2", 22, "doc-1", "edit", 1, 2000L));
        assertEquals(2, requester.uploadOperations(records).blockingFirst().requestOperations.size());
        com.alibaba.fastjson.JSONObject kept = KoinJavaComponent.get(NetService.class).createPuller(new RequestFactory())
                .pull(new NetService.PullRequest("/api/obj_stats/report_operation/").method(2)).blockingFirst().getData();
        assertEquals("doc-1", kept.getString("token"));
        assertEquals("edit", kept.getJSONArray("records").getJSONObject(1).getString("operate_name"));
    }

    @Test
    public void urlsAreFoundAndMultiWindowIsOffByDefault() {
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
    public void spansBecomeOrderedInfosAndDeletedRangesGo() throws Exception {
        SpannableStringBuilder text = new SpannableStringBuilder("Hi [x]@Ann see doc 1");
        text.setSpan(new DeletableSpan(), 3, 6, 0);
        text.setSpan(new MentionSpan("u1", "Ann"), 6, 10, 0);
        text.setSpan(new FormattedSpan("f1", null, 1, 0, 2, null, 0, null), 0, 2, 0);
        text.setSpan(new TokenSpan("do c1"), 15, 20, 0);
        SpanParseResult result = new SpanParser().parse(new RawText(text));
        assertEquals("Hi @Ann see doc 1", result.getText());
        assertEquals(2, result.getSpans().length);
        assertEquals(0, result.getSpans()[0].type);
        assertEquals(6, result.getSpans()[1].type);
        assertEquals("@Ann", result.getSpans()[1].text);
        assertEquals("doc1", result.getTokens()[0].token);
    }

    @Test
    public void avatarIsDrawnFromTheKoinModule() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        KoinJavaComponent.get(AvatarDrawableApi.class).loadInto("Ann", "", view);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void wikiTrashOpensForASpace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WikiTrashActivity.class).putExtra("space_id", "s1");
        assertFalse(Robolectric.buildActivity(WikiTrashActivity.class, intent).setup().get().isFinishing());
    }
}
