package com.ss.android.lark.notification.setting.impl.setting.notification_item;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bytedance.lark.pb.basic.v1.GetClientStatusResponse;
import com.norriren.framework.callback.Entity.ErrorResult;
import com.norriren.framework.callback.IGetDataCallback;
import com.norriren.framework.callback.UIGetDataCallback;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.notification.service.NotificationService;
import com.ss.android.lark.notification.setting.impl.setting.NotificationSettingSummary;
import com.ss.android.lark.notification.setting.impl.setting.alive.NotificationAliveActivity;
import com.ss.android.lark.notification.setting.impl.setting.view.InAppNotificationSettingView;
import com.ss.android.lark.notification.setting.impl.setting.view.MuteOnPCLoginView;
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost;
import com.ss.android.lark.passportc.dwarf.ActivityComponent;

import javax.inject.Inject;

import dagger.hilt.android.dwarf.DwarfInjectPoint;

/**
 * The notification settings: banners and message details, muting while the desktop client is
 * online, the kinds of message that notify, and help when notifications do not arrive. Each
 * switch saves through NotificationService, then the page shows what the core kept.
 */
@DwarfInjectPoint(parent = ActivityComponent.class)
public class NotificationSettingsItemActivity extends Hilt_NotificationSettingsItemActivity implements ActivityHost {
    @Inject
    NotificationService mNotificationService;

    InAppNotificationSettingView inAppView;
    MuteOnPCLoginView muteView;
    TextView summary;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inAppView = new InAppNotificationSettingView(this);
        muteView = new MuteOnPCLoginView(this);
        summary = new TextView(this);
        TextView help = new TextView(this);
        help.setText(R.string.Lark_NewSettings_NotificationsNotArriving);
        help.setOnClickListener(v -> startActivity(new Intent(this, NotificationAliveActivity.class)
                .putExtra("open_source", "notification_setting")));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(inAppView);
        content.addView(muteView);
        content.addView(summary);
        content.addView(help);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content);
        setContentView(scroll);

        inAppView.setOnNotifyDetailSwitchListener(z -> save(new GetClientStatusResponse.Builder().show_notice_detail(z)));
        inAppView.setOnInAppBannerSwitchListener(z -> save(new GetClientStatusResponse.Builder().show_in_app_banner(z)));
        muteView.setOnMuteOptionSwitchListener(new MuteOnPCLoginView.MuteOptionListener() {
            @Override
            public void onMuteSwitchChanged(boolean z) {
                save(new GetClientStatusResponse.Builder().mute_on_pc_login(z));
            }

            @Override
            public void onPcLoginSwitchChanged(boolean z) {
                save(new GetClientStatusResponse.Builder().notify_mention_on_pc_login(z));
            }

            @Override
            public void onOptionChanged(boolean z) {
            }
        });
        load();
    }

    private void save(GetClientStatusResponse.Builder change) {
        mNotificationService.updateClientStatus(change, new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                load();
            }

            @Override
            public void onError(ErrorResult err) {
                load();
            }
        }));
    }

    private void load() {
        mNotificationService.getClientStatus(new UIGetDataCallback<>(new IGetDataCallback<GetClientStatusResponse>() {
            @Override
            public void onSuccess(GetClientStatusResponse data) {
                inAppView.updateStatus(data);
                inAppView.setBannerSwitchChecked(data.show_in_app_banner);
                muteView.updateMuteSwitch(data.mute_on_pc_login);
                muteView.hideMuteLoading();
                muteView.updatePcLoginSwitch(data.notify_mention_on_pc_login);
                muteView.hidePcLoginLoading();
                summary.setText(NotificationSettingSummary.summarize(mNotificationService.toSetting(data)));
            }

            @Override
            public void onError(ErrorResult err) {
                muteView.hideMuteLoading();
                muteView.hidePcLoginLoading();
            }
        }));
    }
}
