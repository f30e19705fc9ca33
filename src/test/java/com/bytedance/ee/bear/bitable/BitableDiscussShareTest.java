package com.bytedance.ee.bear.bitable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.LinearLayout;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.bitable.card.viewmodel.RecordCardViewModel;
import com.bytedance.ee.bear.bitable.comment.impl.RecordCardCommentExecutorImpl;
import com.bytedance.ee.bear.bitable.share.sharepanel.BitableSharePanelFragment;
import com.bytedance.ee.bear.bitable.share.sharepanel.FormsQRCodePanelFragment;
import com.bytedance.ee.bear.document.DocumentFragment;
import com.bytedance.ee.bear.document.DocumentPages;
import com.bytedance.ee.bear.document.bitable.BitableDiscussCallback;
import com.bytedance.ee.bear.middleground_permission_export.model.service.LeaderPermissionModel;
import com.bytedance.ee.bear.share.ShareMetaService;
import com.ss.android.lark.kacrc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BitableDiscussShareTest {
    @After
    public void tearDown() {
        DocsTestSupport.signOutAll();
    }

    private static String lastPageCall(DocumentFragment page) {
        return shadowOf(page.getWeb()).getLastLoadedUrl();
    }

    @Test
    public void newDiscussionWaitsForTheRecordCardAndThePermission() throws Exception {
        DocsTestSupport.signIn("commenter");
        DocumentFragment page = DocumentPages.open(BitablePluginsTest.BASE);
        BitableDiscussCallback discuss = page.getPluginListeners(BitableDiscussCallback.class).get(0);
        RecordCardViewModel card = page.getViewModel(RecordCardViewModel.class);
        discuss.createNewDiscuss("tbl1", "vew1", "rec1");
        assertFalse(String.valueOf(lastPageCall(page)).contains("\"action\":\"create\""));
        assertTrue(DocsTestSupport.await(() -> page.getDocViewModel().getDocumentInfoData() != null));
        DocsTestSupport.seed(LeaderPermissionModel.PermissionApi.PATH, "{\"userPermission\":{\"actions\":[\"COMMENT\"]}}");
        discuss.updateDiscussPermission("bascnToken1");
        assertTrue(DocsTestSupport.await(() -> Boolean.TRUE.equals(discuss.getCommentAble().getValue())));
        discuss.openDisucussAction(new BitableDiscussCallback.DiscussActionInfo(2, "tbl1", "vew1", "rec1", null, null, 0), false);
        assertFalse(String.valueOf(lastPageCall(page)).contains("\"action\":\"create\""));
        card.onRecordRendered("bascnToken1", "tbl1", "rec1", Arrays.asList("c1", "c2"));
        String call = lastPageCall(page);
        assertTrue(call, call.startsWith("javascript:" + RecordCardCommentExecutorImpl.JS_FUNCTION) && call.contains("\"action\":\"create\"")
                && call.contains("\"recordId\":\"rec1\""));
        discuss.openDisucussAction(new BitableDiscussCallback.DiscussActionInfo(1, "tbl1", "vew1", "rec1", "c2", "r9", 1), true);
        assertFalse(lastPageCall(page).contains("openDetail"));
        card.onRecordRendered("bascnToken1", "tbl1", "rec1", Arrays.asList("c1", "c2"));
        ((com.bytedance.ee.bear.bitable.plugin.BitableDiscussPlugin) discuss).updateCurrentCommentIds();
        DocsTestSupport.await(() -> true);
        assertTrue(lastPageCall(page).contains("\"commentId\":\"c2\""));
        assertTrue(discuss.needCallReplyAfterScroll("c2", "r9"));
        assertEquals(Arrays.asList("c1", "c2"), discuss.getCurrentDiscussIds().getValue());
    }

    @Test
    public void recordSharePanelSharesTheRecordLinkOnceItsTokenArrives() throws Exception {
        DocsTestSupport.signIn("sharer");
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("base.record.share_opt.enable", "true").commit();
        DocsTestSupport.seed(ShareMetaService.RECORD_META_PATH, "{\"recordShareToken\":\"rst1\"}");
        DocumentFragment page = DocumentPages.open(BitablePluginsTest.BASE);
        BitableDiscussCallback discuss = page.getPluginListeners(BitableDiscussCallback.class).get(0);
        page.getViewModel(RecordCardViewModel.class).onRecordRendered("bascnToken1", "tbl1", "rec1", Arrays.asList("c1"));
        discuss.onDiscussShareClick("tbl1", "vew1", "rec1", "c1", null);
        DocsTestSupport.await(() -> true);
        BitableSharePanelFragment panel = (BitableSharePanelFragment) page.requireActivity().getSupportFragmentManager()
                .findFragmentByTag(BitableSharePanelFragment.TAG);
        assertNotNull(panel);
        assertTrue(DocsTestSupport.await(() -> panel.getDelegate().shareParams().getUrl().contains("/record/rst1")));
        String url = panel.getDelegate().shareParams().getUrl();
        assertTrue(url, url.startsWith("https://") && url.contains("view=vew1") && url.contains("comment=c1"));
        LinearLayout items = panel.requireView().findViewById(R.id.share_panel_items);
        assertEquals(4, items.getChildCount());
        items.getChildAt(1).performClick();
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        items.getChildAt(2).performClick();
        DocsTestSupport.await(() -> true);
        FormsQRCodePanelFragment qr = (FormsQRCodePanelFragment) page.requireActivity().getSupportFragmentManager()
                .findFragmentByTag("BitableShareCardV2FragmentDelegate");
        assertNotNull(qr);
        assertEquals(qr.getQrBitmap().getPixel(0, 0), android.graphics.Color.WHITE);
    }
}
