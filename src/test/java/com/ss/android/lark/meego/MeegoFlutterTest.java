package com.ss.android.lark.meego;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.flutter.container.api.FlutterBiz;
import com.ss.android.lark.flutter.container.api.FlutterPageParams;
import com.ss.android.lark.flutter.dock.flutter.engine.FlutterLoader;
import com.ss.android.lark.flutter.dock.page.FlutterDockActivity;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.meego.dependency.MeegoState;
import com.ss.android.lark.meego.wrapper.compatibility.Compatibility;
import com.ss.android.lark.meego.wrapper.page.MeegoAbilityTipsPage;
import com.ss.android.lark.meego.wrapper.pay.PayChecker;
import com.ss.android.lark.meego.wrapper.util.MeegoAvailability;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Meego's tips page and the Flutter page host. */
@RunWith(RobolectricTestRunner.class)
public class MeegoFlutterTest {
    @After
    public void tearDown() {
        PayChecker.setPaidForTest(false);
    }

    private static Intent started(Application app) {
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void pluginInstallOpensTheMeegoPageAndClosesTheTips() {
        Application app = RuntimeEnvironment.getApplication();
        MeegoAbilityTipsPage.openTipsPage(app, "https://meego.example/task/1", Compatibility.PLUGIN_NOT_INSTALLED);
        Intent tips = started(app);
        MeegoAbilityTipsPage page = Robolectric.buildActivity(MeegoAbilityTipsPage.class, tips).setup().get();
        assertTrue(MeegoState.PluginHolder.getPlugin().isInstalled());
        Intent flutter = shadowOf(page).getNextStartedActivity();
        assertEquals(FlutterDockActivity.class.getName(), flutter.getComponent().getClassName());
        assertTrue(page.isFinishing());

        FlutterDockActivity dock = Robolectric.buildActivity(FlutterDockActivity.class, flutter).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView shown = dock.findViewById(android.R.id.text1);
        assertEquals("meego: https://meego.example/task/1", shown.getText().toString());
    }

    @Test
    public void forceUpgradeNamesTheAppAndOffersTheWebLink() {
        Intent intent = new Intent().putExtra("url", "https://meego.example/x").putExtra("compatibility", Compatibility.FORCE_UPGRADE);
        MeegoAbilityTipsPage page = Robolectric.buildActivity(MeegoAbilityTipsPage.class, intent).setup().get();
        assertEquals("Update Office to view this content", ((TextView) page.findViewById(R.id.meego_text)).getText().toString());
        View link = page.findViewById(R.id.meego_link);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("https://meego.example/x?lk_force_webview=true", web.getDataString());

        Intent app = new Intent().putExtra("url", "meego://x").putExtra("compatibility", Compatibility.REMIND_UPGRADE);
        page = Robolectric.buildActivity(MeegoAbilityTipsPage.class, app).setup().get();
        assertEquals("Update Office to view this content", ((TextView) page.findViewById(R.id.meego_text)).getText().toString());
        assertEquals("no web fallback for a non-web link", View.GONE, page.findViewById(R.id.meego_link).getVisibility());
    }

    @Test
    public void unpaidTenantGetsNoPreloadAndPreloadIsOncePerWindow() {
        FlutterLoader loader = FlutterLoader.create(new FlutterBiz("meego"));
        MeegoState.PluginHolder.getPlugin().installOrUpdatePluginIfNeed(new com.ss.android.lark.meego.dependency.PluginInstallCallback() {
            @Override public void onStart() {}
            @Override public void onProgress(int i) {}
            @Override public void onSuccess() {}
            @Override public void onFailed(String message) {}
        });
        assertFalse("unpaid", MeegoAvailability.isMeegoAvailable());
        assertFalse("unpaid", loader.preloadEngine("feed"));

        PayChecker.setPaidForTest(true);
        assertTrue(MeegoAvailability.isMeegoAvailable());
        assertTrue(loader.preloadEngine("feed"));
        assertFalse("one preload per 15 s", loader.preloadEngine("feed"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(15));
        assertTrue(loader.preloadEngine("feed"));
    }

    @Test
    public void flutterPageWithoutRouteCloses() {
        Intent bad = new FlutterPageParams(new FlutterBiz("meego"), "").toIntent(new Intent());
        Activity dock = Robolectric.buildActivity(FlutterDockActivity.class, bad).setup().get();
        assertTrue(dock.isFinishing());
    }
}
