package com.bytedance.ee.bear.bitable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.os.Environment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.bitable.titlebar.BitableCatalogPlugin;
import com.bytedance.ee.bear.bitable.titlebar.BitableShadowPlugin;
import com.bytedance.ee.bear.bitable.titlebar.CatalogView;
import com.bytedance.ee.bear.document.BasePermissionChangePlugin;
import com.bytedance.ee.bear.document.DocumentFragment;
import com.bytedance.ee.bear.document.permapply.PermApplyPlugin;
import com.bytedance.ee.bear.document.permission.PermissionData;
import com.ss.android.lark.kacrc.R;
import com.bytedance.ee.bear.document.DocumentPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BitablePluginsTest {
    static final String BASE = "https://docs.example/base/bascnToken1";

    @Test
    public void catalogBarShowsTheTableAndViewAndAnswersTaps() throws Exception {
        DocumentFragment page = DocumentPages.open(BASE);
        DocumentPages.call(page, "biz.bitable.setCatalog",
                "{\"tableName\":\"Tasks\",\"viewName\":\"Grid view\",\"viewType\":\"grid\",\"needShowBadge\":true}", "c1");
        CatalogView catalog = page.findPlugin(BitableCatalogPlugin.class).getCatalogView();
        assertEquals(View.VISIBLE, catalog.getVisibility());
        assertEquals("Tasks", ((TextView) catalog.findViewById(R.id.table_name)).getText().toString());
        assertEquals("Grid view", ((TextView) catalog.findViewById(R.id.view_name)).getText().toString());
        assertEquals(View.VISIBLE, catalog.findViewById(R.id.catalog_divider).getVisibility());
        catalog.findViewById(R.id.catalog_wrapper).performClick();
        DocsTestSupport.await(() -> true);
        assertTrue(DocumentPages.lastScript(page).contains("\"id\":\"catalog\""));
        DocumentPages.call(page, "biz.bitable.setCatalog", "{\"viewType\":\"grid\"}", "c2");
        assertEquals(View.GONE, catalog.getVisibility());
        page.findPlugin(PermApplyPlugin.class).showNoPermission(new PermissionData());
        assertEquals(View.GONE, page.requireView().findViewById(R.id.bitable_catelog).getVisibility());
    }

    @Test
    public void baseKeepsTheCatalogBarsSpaceUntilItsCatalogArrives() throws Exception {
        DocumentFragment page = DocumentPages.open(BASE);
        assertEquals(View.INVISIBLE, page.findPlugin(BitableCatalogPlugin.class).getCatalogView().getVisibility());
    }

    @Test
    public void customHeaderInAMeetingTitlesTheCatalogView() throws Exception {
        Bundle args = new Bundle();
        args.putBoolean(DocumentFragment.ARG_IN_VC, true);
        DocumentFragment page = DocumentPages.open(BASE, args);
        DocumentPages.call(page, "biz.navigation.setCustomHeader",
                "{\"titleConfig\":{\"id\":\"title\",\"title\":\"Base\"},\"bitableCatalog\":{\"tableName\":\"T\",\"viewName\":\"Kanban\",\"viewType\":\"kanban\"}}", "h1");
        View header = page.requireView().findViewById(R.id.custom_header_title_item);
        assertEquals("Kanban", ((TextView) header.findViewById(R.id.custom_header_title)).getText().toString());
        header.performClick();
        DocsTestSupport.await(() -> true);
        assertTrue(DocumentPages.lastScript(page), DocumentPages.lastScript(page).contains("\"h1\", {\"data\":{\"extra\":\"\",\"id\":\"catalog\"}"));
        BitableShadowPlugin shadow = page.findPlugin(BitableShadowPlugin.class);
        shadow.intoDarkShadow();
        assertTrue(shadow.getMaskView().getParent() != null);
        shadow.outDarkShadow();
        assertEquals(null, shadow.getMaskView());
    }

    @Test
    public void advancedBaseWithoutRoleOffersToAskTheOwner() throws Exception {
        DocumentFragment page = DocumentPages.open(BASE);
        String change = "{\"code\":4,\"permissionStatusCode\":0,\"owner\":{\"display_name\":\"Ann Lee\",\"id\":\"u1\"},"
                + "\"bitableProInfo\":{\"isAdvancedBase\":%s,\"isBaseAdmin\":false,\"applyRoleIDs\":[]}}";
        DocumentPages.call(page, BasePermissionChangePlugin.PERMISSION_CHANGE, String.format(change, "true"), "p1");
        View cover = page.requireView().findViewById(R.id.apply_pro_owner);
        assertTrue(((TextView) cover).getText().toString().contains("Ann Lee"));
        DocumentPages.call(page, BasePermissionChangePlugin.PERMISSION_CHANGE, String.format(change, "false"), "p2");
        assertEquals(null, page.requireView().findViewById(R.id.apply_pro_owner));
        assertTrue(page.findPlugin(PermApplyPlugin.class).isPermissionShow());
    }

    @Test
    public void proModalWaitsForTheDocumentInfo() throws Exception {
        // Signed out, the page gets no document info: the modal has to wait for it.
        DocumentFragment page = DocumentPages.open(BASE);
        DocumentPages.call(page, "biz.util.showProModal", "{\"proInfo\":{\"isPro\":true,\"tables\":[\"t1\",\"t2\"]}}", "m1");
        assertEquals(null, page.requireView().findViewById(R.id.bitable_pro_state));
        DocsTestSupport.signIn("owner");
        DocsTestSupport.seed(DocumentFragment.INFO_PATH, "{\"objToken\":\"bascnToken1\","
                + "\"isOwner\":true,\"docMetaInfo\":{\"template_type\":0},\"docPermission\":{\"userPermission\":{\"actions\":[\"COMMENT\"]}}}");
        page.updateDocumentInfo();
        assertTrue(DocsTestSupport.await(() -> page.requireView().findViewById(R.id.bitable_pro_state) != null));
        TextView scope = page.requireView().findViewById(R.id.bitable_pro_scope);
        assertTrue(scope.getText().toString(), scope.getText().toString().contains("2 tables"));
        assertEquals(View.VISIBLE, page.requireView().findViewById(R.id.bitable_pro_manage).getVisibility());
        DocsTestSupport.signOutAll();
    }

    @Test
    public void debugBuildSavesThePagesDumpAsText() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        DocumentFragment page = DocumentPages.open(BASE);
        DocumentPages.call(page, "biz.bitable.saveDebugFile", "{\"fileName\":\"../dump\",\"data\":\"rows: 3\"}", "d1");
        assertTrue(DocumentPages.lastScript(page), DocumentPages.lastScript(page).contains("\"code\":0"));
        File saved = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dump.txt");
        assertEquals("rows: 3", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        DocumentPages.call(page, "biz.bitable.saveDebugFile", "{\"data\":\"no name\"}", "d2");
        assertTrue(DocumentPages.lastScript(page).contains("\"code\":1"));
    }
}
