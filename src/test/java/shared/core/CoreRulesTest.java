package shared.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ss.android.lark.appcontext.applifecycle.AppLifecycle;
import com.ss.android.lark.appsetting.annotation.AppConfig;
import com.ss.android.lark.appsetting.api.SettingManager;
import com.ss.android.lark.language.LanguageManager;
import com.ss.android.lark.language.service.impl.LanguageServiceImpl;
import com.ss.android.lark.utils.LarkContext;
import com.suite.lark.emm.impl.ClipboardHook;
import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The rules the pages rest on: which launches clipboard protection stops, when the language hook
 * applies the app language, how settings read, and which activity is on top.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LarkContext.init(app);
    }

    @After
    public void tearDown() {
        ClipboardGuard.setPolicy(false, true);
    }

    @Test
    public void externalTargetIsDecidedByWhereTheIntentResolves() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.test"));
        assertFalse("resolves nowhere", ClipboardGuard.isExternalTarget(activity, view));

        ResolveInfo other = new ResolveInfo();
        other.activityInfo = new ActivityInfo();
        other.activityInfo.packageName = "org.other.app";
        other.activityInfo.name = "org.other.app.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, other);
        assertTrue(ClipboardGuard.isExternalTarget(activity, view));

        Intent own = new Intent().setComponent(new ComponentName(app.getPackageName(), "x.Own"));
        assertFalse(ClipboardGuard.isExternalTarget(activity, own));
        assertTrue(ClipboardGuard.isExternalTarget(activity, Intent.createChooser(own, null)));
    }

    @Test
    public void hookConsumesOnlyExternalSharesUnderProtection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent share = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "secret");
        assertFalse("protection off", ClipboardHook.interceptStartActivity(true, share, activity));

        ClipboardGuard.setPolicy(true, true);
        assertTrue(ClipboardHook.interceptStartActivity(true, share, activity));
        assertFalse("internal", ClipboardHook.interceptStartActivity(false, share, activity));
        assertFalse("not a share", ClipboardHook.interceptStartActivity(true, new Intent(Intent.ACTION_VIEW), activity));
    }

    @Test
    public void languageHookAppliesTheChosenLanguageOnly() {
        Context base = app.getBaseContext();
        assertTrue("follows the system", LanguageServiceImpl.shouldSkipLanguageHook());
        assertSame(base, LanguageManager.getInstance().getContextWrapper().wrap(base));

        app.getSharedPreferences("lark_language", Context.MODE_PRIVATE).edit().putString("app_language", "ja-JP").commit();
        assertFalse(LanguageServiceImpl.shouldSkipLanguageHook());
        Context wrapped = LanguageManager.getInstance().getContextWrapper().wrap(base);
        assertEquals("ja", wrapped.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @AppConfig(key = "test_limits")
    static class Limits {
        int max = 20;
        String name;
    }

    @Test
    public void settingReadsStoredJsonOverClassDefaults() {
        assertEquals(20, SettingManager.getInstance().get(Limits.class).max);
        app.getSharedPreferences("app_settings", Context.MODE_PRIVATE).edit()
                .putString("test_limits", "{\"name\":\"n\"}").commit();
        Limits limits = SettingManager.getInstance().get(Limits.class);
        assertEquals(20, limits.max);
        assertEquals("n", limits.name);
    }

    @Test
    public void topActivityFollowsResumesAndDestroys() {
        // The Application registered AppLifecycle at start.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        assertSame(second.get(), AppLifecycle.getInstance().getTopActivity());
        second.pause().stop().destroy();
        assertSame(first.get(), AppLifecycle.getInstance().getTopActivity());
        first.pause().stop().destroy();
    }
}
