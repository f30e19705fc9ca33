package com.bytedance.ee.bear.expand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.bytedance.ee.bear.document.DocExpandActivity;
import com.bytedance.ee.bear.document.DocumentFragment;
import com.bytedance.ee.bear.drive.config.DriveConfig;
import com.bytedance.ee.bear.drive.core.DriveActivity;
import com.bytedance.ee.bear.drive.core.DriveExpandActivity;
import com.bytedance.ee.bear.route.CardRouter;
import com.bytedance.ee.bear.route.RouteBean;
import com.bytedance.ee.bear.wikiv2.WikiExpandActivity;
import com.ss.android.lark.kacrc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ExpandPagesTest {
    @After
    public void tearDown() {
        DriveConfig.getInstance().getExpandState().setExpanded(false);
    }

    private static Intent routeExpanded(String url) {
        RouteBean bean = new RouteBean();
        bean.setExpand(true);
        KoinJavaComponent.get(CardRouter.class).route(url, bean);
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void expandedLinksOpenTheExpandPagesOfDocWikiAndDrive() {
        Intent doc = routeExpanded("https://docs.example/docx/doxTok1");
        assertEquals(DocExpandActivity.class.getName(), doc.getComponent().getClassName());
        ActivityController<DocExpandActivity> docPage = Robolectric.buildActivity(DocExpandActivity.class, doc).setup();
        DocumentFragment fragment = (DocumentFragment) docPage.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals("doxTok1", fragment.getDocumentMetadata().getToken());
        docPage.destroy();

        Intent wiki = routeExpanded("https://docs.example/wiki/wikTok2");
        assertEquals(WikiExpandActivity.class.getName(), wiki.getComponent().getClassName());

        Intent file = routeExpanded("https://docs.example/file/boxTok3");
        assertEquals(DriveExpandActivity.class.getName(), file.getComponent().getClassName());
        ActivityController<DriveExpandActivity> drivePage = Robolectric.buildActivity(DriveExpandActivity.class, file).setup();
        assertEquals("boxTok3", ((TextView) drivePage.get().findViewById(R.id.drive_preview_title)).getText().toString());
        assertTrue(!drivePage.get().isFinishing());
        drivePage.destroy();
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void expandItemOfAFileLinkReopensItExpandedAndClosesThePage() {
        Intent file = routeExpanded("https://docs.example/file/boxTok4");
        file.removeExtra("is_expand");
        file.setClass(RuntimeEnvironment.getApplication(), DriveActivity.class);
        ActivityController<DriveActivity> page = Robolectric.buildActivity(DriveActivity.class, file).setup();
        TextView item = page.get().getWindow().getDecorView().findViewWithTag("expand_item");
        assertEquals("Expand", item.getText().toString());
        item.performClick();
        assertTrue(DriveConfig.getInstance().getExpandState().isExpanded());
        Intent expanded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DriveExpandActivity.class.getName(), expanded.getComponent().getClassName());
        assertEquals("https://docs.example/file/boxTok4", expanded.getDataString());
        assertTrue(page.get().isFinishing());
        page.destroy();
    }
}
