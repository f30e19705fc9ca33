package com.bytedance.ee.bear.middleground.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.net.RequestFactory;
import com.bytedance.ee.bear.middleground.permission.batchauthorize.BatchAuthorizeActivity;
import com.bytedance.ee.bear.middleground_permission_export.model.batchauthorize.BatchAuthorizeInfo;
import com.ss.android.lark.kacrc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BatchAuthorizeTest {
    private static final String LIST = "/space/api/suite/permission/embeded_doc/list/";
    private static final String AUTHORIZE = "/space/api/suite/permission/embeded_doc/authorize/";
    private static final String DOCS = "{\"has_more\":false,\"docs\":["
            + "{\"object_token\":\"d1\",\"title\":\"Plan\",\"chat_has_permission\":false,\"sender_has_share_permission\":true},"
            + "{\"object_token\":\"d2\",\"title\":\"Notes\",\"chat_has_permission\":true,\"sender_has_share_permission\":true}]}";

    @After
    public void tearDown() throws Exception {
        DocsTestSupport.seed(AUTHORIZE, "{\"failed\":{}}");
        DocsTestSupport.signOutAll();
    }

    private static BatchAuthorizeActivity open() {
        BatchAuthorizeInfo info = new BatchAuthorizeInfo("chat1", 2, "msg1");
        info.setChatName("Team");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BatchAuthorizeActivity.class)
                .putExtra("key_batch_authorize", info);
        return Robolectric.buildActivity(BatchAuthorizeActivity.class, intent).setup().get();
    }

    /** The list's first row, after a layout pass (frames do not run while the test waits). */
    private static View firstRow(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }

    private static JSONObject kept() {
        NetService net = KoinJavaComponent.get(NetService.class);
        return net.createPuller(new RequestFactory()).pull(new NetService.PullRequest(AUTHORIZE).method(2))
                .blockingFirst().getData();
    }

    @Test
    public void grantAllOpensTheClosedDocumentsToTheChat() throws Exception {
        DocsTestSupport.signIn("sender");
        DocsTestSupport.seed(LIST, DOCS);
        BatchAuthorizeActivity activity = open();
        TextView action = activity.findViewById(R.id.auth_action);
        assertTrue(DocsTestSupport.await(() -> "Grant all".contentEquals(action.getText())));
        assertEquals("1 of 2 documents can be opened by the chat", ((TextView) activity.findViewById(R.id.auth_text)).getText().toString());
        action.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ud_dialog_btn_primary).performClick();
        assertTrue(DocsTestSupport.await(() -> "Revoke all".contentEquals(action.getText())));
        JSONObject sent = kept();
        assertEquals("[\"d1\"]", sent.getJSONArray("tokens").toJSONString());
        assertTrue(sent.getBooleanValue("grant"));
    }

    @Test
    public void everyLoadedPageStaysListedWhenThePageIsRecreated() throws Exception {
        DocsTestSupport.signIn("sender");
        DocsTestSupport.seed(LIST, DOCS.replace("\"has_more\":false", "\"has_more\":true"));
        BatchAuthorizeInfo info = new BatchAuthorizeInfo("chat1", 2, "msg1");
        ActivityController<BatchAuthorizeActivity> page = Robolectric.buildActivity(BatchAuthorizeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BatchAuthorizeActivity.class).putExtra("key_batch_authorize", info)).setup();
        RecyclerView.Adapter<?> first = ((RecyclerView) page.get().findViewById(R.id.doc_content)).getAdapter();
        assertTrue(DocsTestSupport.await(() -> first.getItemCount() == 2));
        DocsTestSupport.seed(LIST, "{\"has_more\":false,\"docs\":[{\"object_token\":\"d3\",\"title\":\"Budget\","
                + "\"chat_has_permission\":false,\"sender_has_share_permission\":true}]}");
        page.get().viewModel.getEmbededDocumentInfo();
        assertTrue(DocsTestSupport.await(() -> first.getItemCount() == 3));
        page.recreate();
        assertTrue(DocsTestSupport.await(() -> ((RecyclerView) page.get().findViewById(R.id.doc_content)).getAdapter().getItemCount() == 3));
    }

    @Test
    public void refusedGrantLocksTheRowWhenTheSenderMayNoLongerShare() throws Exception {
        DocsTestSupport.signIn("sharer");
        DocsTestSupport.seed(LIST, DOCS);
        DocsTestSupport.seed(AUTHORIZE, "{\"failed\":{\"d1\":4}}");
        BatchAuthorizeActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.doc_content);
        assertTrue(DocsTestSupport.await(() -> firstRow(list) != null));
        firstRow(list).findViewById(R.id.batch_auth_doc_switch).performClick();
        assertTrue(DocsTestSupport.await(() -> {
            View shown = firstRow(list);
            return shown.findViewById(R.id.batch_auth_doc_no_share).getVisibility() == View.VISIBLE;
        }));
        View shown = firstRow(list);
        assertFalse(shown.findViewById(R.id.batch_auth_doc_switch).isEnabled());
        assertEquals("Revoke all", ((TextView) activity.findViewById(R.id.auth_action)).getText().toString());
    }
}
