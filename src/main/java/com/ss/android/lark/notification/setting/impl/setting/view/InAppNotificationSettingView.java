/*
 * Settings panel with a detail switch, an in-app banner switch and a preview image drawn
 * off-screen. A user toggle is first reported to the host's NotifyDetailListener or
 * InAppBannerListener. It is then reapplied through setPreviewEnabled or setBannerSwitchChecked,
 * which detach the switch listener while setting the state, so programmatic updates never re-fire
 * callbacks. updateStatus applies a GetClientStatusResponse: the detail flag, and whether an admin
 * has locked the detail switch.
 */
package com.ss.android.lark.notification.setting.impl.setting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.covode.number.Covode;
import com.bytedance.lark.pb.basic.v1.GetClientStatusResponse;
import com.norriren.framework.utils.ICUUtils;
import com.norriren.framework.utils.UIUtils;
import com.ss.android.lark.integrator.lancet.LancetHook;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.monitor.bitmap.BitmapCreationHook;
import com.ss.android.lark.notification.databinding.NotificationInAppBinding;
import com.ss.android.lark.utils.UIHelper;
import com.suite.lark.platform.component.widget_biz_setting.settingitem.SwitchButtonWithLoading;

public class InAppNotificationSettingView extends ConstraintLayout {

    /**
     * May stay null; each callback checks it before use, so toggles without a host listener only
     * update the UI.
     */
    NotifyDetailListener notifyDetailListener;

    InAppBannerListener inAppBannerListener;

    private NotificationInAppBinding binding;

    public interface NotifyDetailListener {
        boolean begin = begin();

        static boolean begin() {
            Covode.recordClassIndex(132759);
            return true;
        }

        void onChanged(boolean z);
    }

    public interface InAppBannerListener {
        boolean begin = begin();

        static boolean begin() {
            Covode.recordClassIndex(132758);
            return true;
        }

        void onChanged(boolean z);
    }

    /**
     * Reports the new value, then re-renders the switch and the preview. Each toggle therefore
     * inflates and draws a new preview bitmap.
     */
    private final SwitchButtonWithLoading.OnSwitchListener detailSwitchListener = new SwitchButtonWithLoading.OnSwitchListener() {
        static {
            Covode.recordClassIndex(132756);
        }

        @Override
        public void onSwitch(boolean z) {
            if (notifyDetailListener != null) {
                notifyDetailListener.onChanged(z);
            }
            setPreviewEnabled(z);
        }
    };

    private final SwitchButtonWithLoading.OnSwitchListener bannerSwitchListener = new SwitchButtonWithLoading.OnSwitchListener() {
        static {
            Covode.recordClassIndex(132757);
        }

        @Override
        public void onSwitch(boolean z) {
            if (inAppBannerListener != null) {
                inAppBannerListener.onChanged(z);
            }
            // Reapplies the value with the listener detached, so this call cannot trigger
            // bannerSwitchListener again.
            setBannerSwitchChecked(z);
        }
    };

    static {
        Covode.recordClassIndex(132755);
    }

    public InAppNotificationSettingView(Context context) {
        super(context);
        initViews();
    }

    public InAppNotificationSettingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews();
    }

    public InAppNotificationSettingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initViews();
    }

    /**
     * Inflates layout i using previewContainer only for layout params, without attaching it. It
     * fills in the logo and app name, then measures at exactly the width dimen with an UNSPECIFIED
     * height, so the content sets the height. The result is drawn into a new ARGB_8888 bitmap of
     * the measured size.
     */
    private Bitmap createPreviewBitmap(int i) {
        View view = inflateView(LayoutInflater.from(getContext()), i, binding.previewContainer, false);
        ((ImageView) view.findViewById(R.id.iv_lark_logo)).setImageDrawable(
                UIUtils.getDrawable(getContext(), R.drawable.feishu_logo_color));
        ((TextView) view.findViewById(R.id.tv_lark)).setText(R.string.Lark_App_Name);
        int dimens = UIUtils.getDimens(getContext(), R.dimen.whether_show_detail_width);
        int dimens2 = UIUtils.getDimens(getContext(), R.dimen.whether_show_detail_height);
        view.measure(View.MeasureSpec.makeMeasureSpec(dimens, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dimens2, View.MeasureSpec.UNSPECIFIED));
        // Layout must follow measure before draw; otherwise child views have no positions and the
        // bitmap would render empty.
        view.layout(0, 0, dimens, view.getMeasuredHeight());
        Bitmap createBitmapSafely = createBitmap(dimens, view.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(createBitmapSafely));
        return createBitmapSafely;
    }

    // The monitor may replace width, height and config before the bitmap is created.
    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        Object[] args = BitmapCreationHook.beforeCreateBitmap(width, height, config);
        // The hook's values are used only when it returns exactly three; any other length keeps
        // the caller's width, height and config.
        if (args.length == 3) {
            width = (Integer) args[0];
            height = (Integer) args[1];
            config = (Bitmap.Config) args[2];
        }
        return Bitmap.createBitmap(width, height, config);
    }

    /**
     * The time taken before inflating is passed to LancetHook.onInflate with the layout id and
     * result. With a non-null viewGroup, inflate attaches the new view and returns viewGroup
     * itself.
     */
    public static View inflateView(LayoutInflater layoutInflater, int i, ViewGroup viewGroup) {
        long currentTimeMillis = System.currentTimeMillis();
        View inflate = layoutInflater.inflate(i, viewGroup);
        LancetHook.onInflate(currentTimeMillis, i, inflate, layoutInflater);
        return inflate;
    }

    /**
     * With z false, the inflated root is returned unattached; viewGroup supplies only layout
     * params.
     */
    public static View inflateView(LayoutInflater layoutInflater, int i, ViewGroup viewGroup, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        View inflate = layoutInflater.inflate(i, viewGroup, z);
        LancetHook.onInflate(currentTimeMillis, i, inflate, layoutInflater);
        return inflate;
    }

    private void initViews() {
        // The two-argument inflate attaches to and returns this view, so the binding is built on
        // this view.
        binding = NotificationInAppBinding.bind(
                inflateView(LayoutInflater.from(getContext()), R.layout.view_notification_setting_in_app_notification,
                        this));
        binding.notifyDetailSwitch.setLoadingOnSwitch(false);
        binding.notifyDetailSwitch.setOnSwitchListener(detailSwitchListener);
        binding.inAppBannerSwitch.setLoadingOnSwitch(false);
        binding.inAppBannerSwitch.setOnSwitchListener(bannerSwitchListener);
        // The APP_DISPLAY_NAME placeholder in the title string is replaced with the app's name.
        binding.inAppBannerTitle.setText(ICUUtils.icuFormat(UIHelper.getString(R.string.Lark_Notifications_WhenAppOpen_Title),
                new ICUUtils.FormatArgsBuilder().put("APP_DISPLAY_NAME", UIHelper.getAppName()).build()));
    }

    public void updateStatus(GetClientStatusResponse getClientStatusResponse) {
        // show_notice_detail is unboxed here, so the response must carry it.
        setPreviewEnabled(getClientStatusResponse.show_notice_detail.booleanValue());
        ConstraintLayout.LayoutParams layoutParams;
        // When an admin has closed detail display, the tip is shown and the switch is disabled.
        // The item's bottom constraint is cleared, so it no longer stretches to the parent's
        // bottom.
        if (getClientStatusResponse.admin_close_show_detail) {
            binding.adminClosedTip.setVisibility(VISIBLE);
            binding.notifyDetailSwitch.setEnabled(false);
            layoutParams = (ConstraintLayout.LayoutParams) binding.notifyDetailItem.getLayoutParams();
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            binding.notifyDetailItem.setLayoutParams(layoutParams);
            // Returns early so the unlocked branch below does not undo the locked layout.
            return;
        }
        binding.adminClosedTip.setVisibility(GONE);
        binding.notifyDetailSwitch.setEnabled(true);
        layoutParams = (ConstraintLayout.LayoutParams) binding.notifyDetailItem.getLayoutParams();
        // Without the lock, the item is pinned to the parent bottom again, undoing the locked
        // branch.
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        binding.notifyDetailItem.setLayoutParams(layoutParams);
    }

    public void setPreviewEnabled(boolean z) {
        // Detaching first keeps setSwitchChecked from calling detailSwitchListener, which would
        // itself call back into this method.
        binding.notifyDetailSwitch.setOnSwitchListener(null);
        binding.notifyDetailSwitch.setSwitchChecked(z);
        binding.notifyDetailSwitch.setOnSwitchListener(detailSwitchListener);
        // true shows the "on" description and the detail layout; false shows the "off" description
        // and the no-detail layout. Both render a new bitmap.
        if (z) {
            binding.previewDescription.setText(
                    getContext().getResources().getString(R.string.Lark_NewSettings_BannerNotificationPreviewOnDescriptionMobile
                    ));
            Bitmap createPreviewBitmap = createPreviewBitmap(R.layout.notification_view_show_detail_tip);
            binding.previewImage.setImageBitmap(createPreviewBitmap);
            return;
        }
        binding.previewDescription.setText(
                getContext().getResources().getString(R.string.Lark_NewSettings_BannerNotificationPreviewOffDescriptionMobile
                ));
        Bitmap createPreviewBitmap2 = createPreviewBitmap(R.layout.notification_view_not_show_detail_tip);
        binding.previewImage.setImageBitmap(createPreviewBitmap2);
    }

    public void setBannerSwitchChecked(boolean z) {
        // Same detach, set, reattach order as setPreviewEnabled, for the banner switch.
        binding.inAppBannerSwitch.setOnSwitchListener(null);
        binding.inAppBannerSwitch.setSwitchChecked(z);
        binding.inAppBannerSwitch.setOnSwitchListener(bannerSwitchListener);
    }

    public void setOnInAppBannerSwitchListener(InAppBannerListener listener) {
        inAppBannerListener = listener;
    }

    public void setOnNotifyDetailSwitchListener(NotifyDetailListener listener) {
        notifyDetailListener = listener;
    }

    /**
     * Title and item are hidden or shown together.
     */
    public void setShowInAppBannerSwitch(boolean z) {
        binding.inAppBannerTitle.setVisibility(z ? VISIBLE : GONE);
        binding.inAppBannerItem.setVisibility(z ? VISIBLE : GONE);
    }
}
