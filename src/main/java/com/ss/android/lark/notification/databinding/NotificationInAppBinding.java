package com.ss.android.lark.notification.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.kacrc.R;
import com.suite.lark.platform.component.widget_biz_setting.settingitem.SwitchButtonWithLoading;

/** View binding of view_notification_setting_in_app_notification, merged into its parent. */
public final class NotificationInAppBinding {
    public final View root;
    public final TextView inAppBannerTitle;
    public final View inAppBannerItem;
    public final SwitchButtonWithLoading inAppBannerSwitch;
    public final View notifyDetailItem;
    public final SwitchButtonWithLoading notifyDetailSwitch;
    public final View adminClosedTip;
    public final ViewGroup previewContainer;
    public final ImageView previewImage;
    public final TextView previewDescription;

    private NotificationInAppBinding(View root) {
        this.root = root;
        inAppBannerTitle = root.findViewById(R.id.in_app_banner_title);
        inAppBannerItem = root.findViewById(R.id.in_app_banner_item);
        inAppBannerSwitch = root.findViewById(R.id.in_app_banner_switch);
        notifyDetailItem = root.findViewById(R.id.notify_detail_item);
        notifyDetailSwitch = root.findViewById(R.id.notify_detail_switch);
        adminClosedTip = root.findViewById(R.id.admin_closed_tip);
        previewContainer = root.findViewById(R.id.preview_container);
        previewImage = root.findViewById(R.id.preview_image);
        previewDescription = root.findViewById(R.id.preview_description);
    }

    public static NotificationInAppBinding bind(View root) {
        return new NotificationInAppBinding(root);
    }
}
