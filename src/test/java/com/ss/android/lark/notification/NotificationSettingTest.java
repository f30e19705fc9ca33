package com.ss.android.lark.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;


import com.bytedance.lark.pb.basic.v1.GetClientStatusResponse;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.notification.setting.impl.component.NotificationSettingPlugin;
import com.ss.android.lark.notification.setting.impl.setting.NotificationSettingSummary;
import com.ss.android.lark.notification.setting.impl.setting.alive.NotificationAliveActivity;
import com.ss.android.lark.notification.setting.impl.setting.notification_item.NotificationSettingsItemActivity;
import com.ss.android.lark.notification.setting.impl.setting.view.InAppNotificationSettingView;
import com.ss.android.lark.passportc.api.UserSessions;
import com.ss.android.lark.setting.export.SettingItem;
import com.ss.android.lark.setting.export.v2.SettingPageType;
import com.ss.android.lark.usersetting.entity.NotificationSettingV2;
import com.suite.lark.platform.component.widget_biz_setting.settingitem.SwitchButtonWithLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The notification settings row, page and its views, and the help page. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSettingTest {
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void helpPageShowsTheSystemStateAndOpensTheSystemSettings() {
        NotificationAliveActivity activity = Robolectric.buildActivity(NotificationAliveActivity.class,
                new Intent().putExtra("open_source", "test")).setup().get();
        assertTrue(activity.getMFragment().isAdded());
        android.widget.Button button = (android.widget.Button) ((android.view.ViewGroup) activity.getMFragment().getView()).getChildAt(1);
        button.performClick();
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void detailSwitchSavesAndAdminLockDisablesIt() throws Exception {
        NotificationSettingsItemActivity page = Robolectric.buildActivity(NotificationSettingsItemActivity.class).setup().get();
        settle();
        SwitchButtonWithLoading detail = page.findViewById(R.id.notify_detail_switch);
        assertTrue(detail.isChecked());
        detail.performClick();
        settle();
        NotificationSettingsItemActivity again = Robolectric.buildActivity(NotificationSettingsItemActivity.class).setup().get();
        settle();
        assertFalse(((SwitchButtonWithLoading) again.findViewById(R.id.notify_detail_switch)).isChecked());

        InAppNotificationSettingView view = new InAppNotificationSettingView(page);
        view.updateStatus(new GetClientStatusResponse.Builder().show_notice_detail(true).admin_close_show_detail(true).build());
        assertFalse(view.findViewById(R.id.notify_detail_switch).isEnabled());
        assertEquals(View.VISIBLE, view.findViewById(R.id.admin_closed_tip).getVisibility());
    }

    @Test
    public void systemSettingsGetTheNotificationsRowThatOpensThePage() {
        androidx.appcompat.app.AppCompatActivity settings = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        NotificationSettingPlugin plugin = new NotificationSettingPlugin();
        List<SettingItem> items = plugin.getSettingItems(settings, settings, SettingPageType.SYSTEM_SETTING, UserSessions.absent());
        items.get(0).createView(new FrameLayout(settings)).performClick();
        assertEquals(NotificationSettingsItemActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void summaryNamesTheEnabledKindsInOrder() {
        assertEquals("Buzz, Private chats", NotificationSettingSummary.summarize(
                new NotificationSettingV2(true, false, false, true, false)));
        assertEquals("", NotificationSettingSummary.summarize(null));
    }
}
