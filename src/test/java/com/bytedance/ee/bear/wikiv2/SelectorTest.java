package com.bytedance.ee.bear.wikiv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bytedance.ee.bear.DocsTestSupport;
import com.bytedance.ee.bear.list.selector.SelectorConfig;
import com.bytedance.ee.bear.list.selector.SelectorScope;
import com.bytedance.ee.bear.list.selector.SelectorType;
import com.bytedance.ee.bear.wikiv2.searchv2.WikiSearchItem;
import com.bytedance.ee.bear.wikiv2.selector.SelectorActivity;
import com.ss.android.lark.kacrc.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SelectorTest {
    @After
    public void tearDown() throws Exception {
        DocsTestSupport.drop("/space/api/explorer/recent/folderpath/");
        DocsTestSupport.drop("/space/api/search/objects/");
        DocsTestSupport.signOutAll();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aRecentFolderIsPickedAsTheSelectorsResult() throws Exception {
        DocsTestSupport.signIn("mover");
        DocsTestSupport.seed("/space/api/explorer/recent/folderpath/",
                "{\"folders\":[{\"token\":\"fldTeam\",\"name\":\"Team folder\",\"type\":0}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectorActivity.class)
                .putExtra("extra_config", new SelectorConfig(SelectorScope.ALL, SelectorType.MOVE_TO, "doxMoved"));
        ActivityController<SelectorActivity> controller = Robolectric.buildActivity(SelectorActivity.class, intent).setup();
        SelectorActivity selector = controller.get();
        View window = selector.getWindow().getDecorView();
        assertNotNull(withText(window, "Wiki"));
        assertTrue(DocsTestSupport.await(() -> withText(window, "Team folder") != null));

        withText(window, "Team folder").performClick();
        DocsTestSupport.await(() -> withText(window, "Move here") != null);
        selector.onBackPressed();
        assertTrue(DocsTestSupport.await(() -> withText(window, "Move here") == null));
        assertTrue(!selector.isFinishing());

        withText(window, "Team folder").performClick();
        assertTrue(DocsTestSupport.await(() -> withText(window, "Move here") != null));
        withText(window, "Move here").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        assertEquals("fldTeam", shadowOf(selector).getResultIntent().getStringExtra("selected_folder"));
        assertEquals("doxMoved", shadowOf(selector).getResultIntent().getStringExtra("target"));
        assertTrue(selector.isFinishing());
        controller.destroy();
    }

    @Test
    public void searchListsFoldersAndWikiNodesButNoDocumentsAndAWikiNodeIsPicked() throws Exception {
        DocsTestSupport.signIn("mover");
        DocsTestSupport.seed("/space/api/search/objects/", "{\"items\":[{\"token\":\"fldPlan\",\"name\":\"Plans\",\"type\":0},"
                + "{\"token\":\"wikPlan\",\"name\":\"Plan wiki\",\"type\":16},{\"token\":\"doxPlan\",\"name\":\"Plan doc\",\"type\":22}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectorActivity.class)
                .putExtra("extra_config", new SelectorConfig(SelectorScope.ALL, SelectorType.MOVE_TO, "doxMoved"));
        ActivityController<SelectorActivity> controller = Robolectric.buildActivity(SelectorActivity.class, intent).setup();
        SelectorActivity selector = controller.get();
        View window = selector.getWindow().getDecorView();
        withText(window, "Search").performClick();
        assertTrue(DocsTestSupport.await(() -> window.findViewById(R.id.search_picker_input) != null));
        ((EditText) window.findViewById(R.id.search_picker_input)).setText("plan");
        assertTrue(DocsTestSupport.await(() -> withText(window, "Plan wiki") != null));
        assertNotNull(withText(window, "Plans"));
        assertEquals(null, withText(window, "Plan doc"));
        withText(window, "Plan wiki").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        WikiSearchItem picked = (WikiSearchItem) shadowOf(selector).getResultIntent().getSerializableExtra("selected_wiki");
        assertEquals("wikPlan", picked.getWikiToken());
        controller.destroy();
    }
}
