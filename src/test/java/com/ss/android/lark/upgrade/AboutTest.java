package com.ss.android.lark.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.setting.export.SettingItem;
import com.ss.android.lark.setting.export.v2.SettingPageType;
import com.ss.android.lark.upgrade.setting.SystemSettingProvider;
import com.ss.android.lark.upgrade.setting.about.AboutActivity;
import com.ss.android.lark.upgrade.setting.applink.AboutAppLinkPlugin;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The About and Upgrade rows of the system settings and the about page. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    @Test
    public void aboutRowAndAppLinkOpenTheAboutPage() {
        androidx.appcompat.app.AppCompatActivity settings = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        List<SettingItem> items = new SystemSettingProvider().getSettingItems(settings, (LifecycleOwner) settings,
                SettingPageType.SYSTEM_SETTING, UserSessions.getDefaultSession());
        assertEquals(2, items.size());
        FrameLayout parent = new FrameLayout(settings);
        items.get(0).createView(parent).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity page = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Office", ((TextView) page.findViewById(R.id.about_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) page.findViewById(R.id.about_version)).getText().toString());

        new AboutAppLinkPlugin().getAppLinks().get("about").openAboutPage(settings);
        assertEquals(AboutActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        items.get(1).createView(parent).performClick();
        assertEquals("You have the latest version", ShadowToast.getTextOfLatestToast());
        assertEquals("You have the latest version", checkWithLatest(items.get(1), parent, "0.9"));
        assertEquals("Version 1.0.1 is available", checkWithLatest(items.get(1), parent, "1.0.1"));
    }

    /** The toast of a click on the upgrade row once the settings name latest as the newest version. */
    private static String checkWithLatest(SettingItem row, FrameLayout parent, String latest) {
        parent.getContext().getSharedPreferences("app_settings", 0).edit()
                .putString("app_upgrade", "{\"latest_version\":\"" + latest + "\"}").commit();
        row.createView(parent).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void otherPagesGetNoRows() {
        Activity activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        for (SettingPageType type : SettingPageType.values()) {
            if (type != SettingPageType.SYSTEM_SETTING) {
                assertNull(new SystemSettingProvider().getSettingItems(activity, (LifecycleOwner) activity, type, UserSessions.getDefaultSession()));
            }
        }
    }
}
