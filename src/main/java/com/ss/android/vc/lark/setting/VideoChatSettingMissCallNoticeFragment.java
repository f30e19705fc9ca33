/*
 * Lets the user choose how missed calls are announced, either by bot or by red dot, and reports
 * the choice back through a shared static listener. newInstance stores the listener and puts the
 * reminder's number in the arguments. onCreateView reads that number, checks the matching box,
 * binds the click handlers and registers for back presses with VideoChatSettingActivity. Each
 * click reports onReminderChanged and keeps exactly one box checked. Back press reports
 * onReminderConfirmed and removes the fragment, and onDestroy unregisters the handler and clears
 * the listener.
 */
package com.ss.android.vc.lark.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.covode.number.Covode;
import com.norriren.component.universe_design.checkbox.UDCheckBox;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.vc.common.log.VcLogger;
import com.ss.android.vc.common.widget.shape.ShapeFactory;
import com.ss.android.vc.meeting.basedialog.fullscreen.BackPressedHandler;
import com.ss.android.vc.meeting.utils.layoutinflater.VCLayoutInflater;

public class VideoChatSettingMissCallNoticeFragment extends BaseFragment implements BackPressedHandler {

    private View rootView;

    /**
     * Static, so newInstance can set it before the fragment exists. A second newInstance replaces
     * it, and onDestroy of any instance sets it back to null.
     */
    public static VideoChatSettingPresenter.ReminderListener listener = null;

    /**
     * Current selection, seeded from the arguments and updated on each click, then passed to
     * onReminderConfirmed on back press.
     */
    public VideoChatSetting.Reminder reminder;

    public UDCheckBox botCheckBox;

    public UDCheckBox redDotCheckBox;

    private View botContainer;

    private View redDotContainer;

    private CommonTitleBar titleBar;

    static {
        Covode.recordClassIndex(170893);
    }

    private void bindClickListeners() {
        titleBar.setLeftClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                VcLogger.info("VideoChatSettingMissCallNoticeFragment", "[onSingleClick]", "backBtn");
                VideoChatSettingMissCallNoticeFragment.this.onBackPressed();
            }
        });
        redDotContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                VcLogger.info("VideoChatSettingMissCallNoticeFragment", "[onSingleClick]", "mRedDotContainer");
                // The listener hears of the change before the local reminder and checkboxes are
                // updated.
                if(null != listener){
                    listener.onReminderChanged(VideoChatSetting.Reminder.RED_POINT);
                }
                reminder = VideoChatSetting.Reminder.RED_POINT;
                if (null != redDotCheckBox){
                    redDotCheckBox.setChecked(true);
                }
                if (null != botCheckBox){
                    botCheckBox.setChecked(false);
                }
            }
        });
        botContainer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                VcLogger.info("VideoChatSettingMissCallNoticeFragment", "[onSingleClick]", "mBotContainer");
                if(null != listener){
                    listener.onReminderChanged(VideoChatSetting.Reminder.BOT);
                }
                reminder = VideoChatSetting.Reminder.BOT;
                if (null != botCheckBox){
                    botCheckBox.setChecked(true);
                }
                if (null != redDotCheckBox){
                    redDotCheckBox.setChecked(false);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Without a FragmentActivity context, nothing is confirmed or removed, yet true is still
        // returned, so the back press counts as handled.
        if(null == mContext || !(mContext instanceof FragmentActivity)){
            return true;
        }
        VcLogger.info("VideoChatSettingMissCallNoticeFragment", "[onBackPressed]", "");
        if (null != VideoChatSettingMissCallNoticeFragment.listener) {
            VideoChatSettingMissCallNoticeFragment.listener.onReminderConfirmed(reminder);
        }
        FragmentManager fm = ((FragmentActivity)mContext).getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Uses no enter animation and frame_right_out as the exit animation for the removal.
        transaction.setCustomAnimations(0, R.anim.frame_right_out);
        transaction.remove(this);
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(getActivity() instanceof VideoChatSettingActivity){
            ((VideoChatSettingActivity) getActivity()).unregisterBackPressedHandler(this);
        }
        listener = null;
    }

    /**
     * Any value other than BOT, including whatever valueOf returns for the default 0, checks the
     * red dot box. No listener is called, so the initial state is not reported as a change.
     */
    private void loadReminder(int reminderType){
        reminder = VideoChatSetting.Reminder.valueOf(reminderType);
        VcLogger.info("VideoChatSettingMissCallNoticeFragment", "[initCheckbox]", "initValue = "+ reminder);
        if (reminder == VideoChatSetting.Reminder.BOT) {
            botCheckBox.setChecked(true);
            redDotCheckBox.setChecked(false);
        } else {
            redDotCheckBox.setChecked(true);
            botCheckBox.setChecked(false);
        }
    }

    public static VideoChatSettingMissCallNoticeFragment newInstance(VideoChatSettingPresenter.ReminderListener listener, VideoChatSetting.Reminder reminder) {
        VideoChatSettingMissCallNoticeFragment fragment = new VideoChatSettingMissCallNoticeFragment();
        Bundle bundle = new Bundle();
        // reminder must be non-null, since its number is read here.
        bundle.putInt("Reminder", reminder.getNumber());
        fragment.setArguments(bundle);
        VideoChatSettingMissCallNoticeFragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = new VCLayoutInflater(inflater).inflate(R.layout.vc_setting_video_chat_miss_call_notice, container, false);
        rootView.setBackgroundResource(R.color.bg_base);
        rootView.findViewById(R.id.vc_setting_missed_call_notice_container).setBackground(
                ShapeFactory.createContainerBackground());
        botCheckBox = (UDCheckBox) rootView.findViewById(R.id.vc_setting_missed_call_notice_bot_checkbox);
        redDotCheckBox = (UDCheckBox) rootView.findViewById(R.id.vc_setting_missed_call_notice_reddot_checkbox);
        botContainer = rootView.findViewById(R.id.vc_setting_missed_call_notice_bot_container);
        redDotContainer = rootView.findViewById(R.id.vc_setting_missed_call_notice_reddot_container);
        titleBar = (CommonTitleBar) rootView.findViewById(R.id.vc_setting_missed_call_notice_titlebar);
        // If there are no arguments, or the "Reminder" key is missing, this falls back to 0.
        int reminder = getArguments()!=null?getArguments().getInt("Reminder", 0):0;
        loadReminder(reminder);
        // Listeners are bound after loadReminder has set the boxes, so the initial checks cannot
        // fire click handling.
        bindClickListeners();
        if(getActivity() instanceof VideoChatSettingActivity){
            ((VideoChatSettingActivity) getActivity()).registerBackPressedHandler(this);
        }
        return rootView;
    }
}
