package com.bytedance.ee.bear.integrator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import com.bytedance.ee.util.base.clipboard.ClipboardService;
import com.bytedance.supervisor.token.Token;
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ClipboardServiceTest {
    private final Token token = new Token("ccm_test");

    @After
    public void tearDown() {
        ClipboardGuard.setPolicy(false, true);
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void copiesUnlessProtectedAndTrimsTheSelectionMenu() {
        ClipboardService service = KoinJavaComponent.get(ClipboardService.class);
        assertTrue(service.copyUrl("https://docs.example/doc/1", false, token));
        assertEquals("https://docs.example/doc/1", clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        ClipboardGuard.setPolicy(true, false);
        assertFalse(service.copyUrl("https://docs.example/doc/2", token));
        assertEquals("https://docs.example/doc/1", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        Menu menu = new PopupMenu(RuntimeEnvironment.getApplication(), new View(RuntimeEnvironment.getApplication())).getMenu();
        menu.add(0, android.R.id.copy, 0, "Copy");
        menu.add(0, android.R.id.selectAll, 1, "Select all");
        ActionMode.Callback callback = service.createActionModeCallback(() -> true);
        callback.onPrepareActionMode(null, menu);
        assertFalse(menu.findItem(android.R.id.copy).isVisible());
        assertTrue(menu.findItem(android.R.id.selectAll).isVisible());
        assertNull(service.wrapActionMode(null, () -> true));
    }

    @Test
    public void wordLimitCountsCjkWordsAndCharactersFromTheSetting() {
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("ccm_over_word_config", "{\"wordCount\":2,\"enWordCount\":5,\"maxCharCount\":50,\"maxCharWithSpaceCount\":60}")
                .commit();
        ClipboardService service = KoinJavaComponent.get(ClipboardService.class);
        assertTrue(service.isWordOver(""));
        assertFalse(service.isWordOver("ab中cd"));
        assertTrue(service.isWordOver("ab中cd ef"));
        assertTrue(service.isWordOver("中文字符太多了"));
    }
}
