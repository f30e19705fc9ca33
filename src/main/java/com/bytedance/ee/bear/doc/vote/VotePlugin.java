/*
 * Document plugin that registers two script bridge handlers for polls. openVoteMembers copies the
 * script's VoteOptionJsData into extras and routes to VoteOptionMembersActivity.
 * showVoteSelectExpirationDatePanel fills mReminderViewModel with deadline settings and sets it
 * active; the observer added in onAttachToHost then shows or dismisses a ReminderFragment tagged
 * with this class name. Confirming sends the chosen time back to the script. onAttachToHost must
 * run before the deadline handler is used, because it creates mReminderViewModel.
 */
package com.bytedance.ee.bear.doc.vote;

import com.bytedance.ee.bear.browser.plugin.PluginViewModelProvider;
import com.bytedance.ee.bear.document.DocumentFragmentHost;
import com.bytedance.ee.bear.document.DocumentPlugin;
import com.bytedance.ee.bear.jsbridge.JsCallback;
import com.bytedance.ee.bear.jsbridge.JsTypedRequestHandler;
import com.bytedance.ee.bear.reminder.ReminderFragment;
import com.bytedance.ee.bear.reminder.ReminderViewModel;
import com.bytedance.ee.bear.reminder.model.ReminderSettings;
import com.bytedance.ee.bear.route.CardRouter;
import com.bytedance.ee.log.Logger;
import com.bytedance.ee.util.io.NonProguard;
import com.ss.android.lark.edit.keyboard.utils.KeyboardUtils;
import com.ss.android.lark.kacrc.R;

import java.util.Calendar;
import java.util.Map;

import org.koin.java.KoinJavaComponent;

public class VotePlugin extends DocumentPlugin {

    // ****************************** 投票插件JS转发 ******************************
    public ReminderViewModel mReminderViewModel;

    private class OpenVoteMembersHandler implements JsTypedRequestHandler<VoteOptionJsData> {

        public void openMembersPage(VoteOptionJsData data, JsCallback callback) {
            // If the UI container is detached, the request is dropped and the callback is never
            // called.
            if (isUIContainerDetached()) {
                return;
            }
            if (data != null) {
                // Extras use the activity's own key constants, so the two must stay in step; the
                // script callback is not answered here.
                KoinJavaComponent.<CardRouter>get(CardRouter.class).build("/doc/vote/activity")
                        .withExtra(VoteOptionMembersActivity.EXTRA_PAGE_ID, data.page_id)
                        .withExtra(VoteOptionMembersActivity.EXTRA_BLOCK_ID, data.block_id)
                        .withExtra(VoteOptionMembersActivity.EXTRA_OPTION_ID, data.option_id)
                        .withExtra(VoteOptionMembersActivity.EXTRA_VOTE_COUNT, data.vote_count)
                        .withExtra(VoteOptionMembersActivity.EXTRA_OFFSET, data.offset)
                        .withExtra(VoteOptionMembersActivity.EXTRA_IS_VOTE_DESC, data.isVoteDesc)
                        .navigate();
            } else {
                Logger.e("VotePlugin", "js data is null");
            }
        }

        @Override
        public void handle(VoteOptionJsData data, JsCallback callback) {
            openMembersPage(data, callback);
        }
    }

    /**
     * The same type is both the script's input and the reply sent back; expireTime holds epoch
     * milliseconds, as in the default computed below.
     */
    private static class SelectVoteExpirationDateResult implements NonProguard {
        private long expireTime;

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }
    }

    private class SelectVoteExpirationDateHandler implements JsTypedRequestHandler<SelectVoteExpirationDateResult> {

        public void showExpirationPanel(SelectVoteExpirationDateResult result, JsCallback callback) {
            Logger.info("VotePlugin", "show SelectVoteExpirationDatePanel, isUIContainerDetached : " + isUIContainerDetached());
            if (isUIContainerDetached()) {
                return;
            }
            long expireDate = 0;
            // A missing payload or an expireTime of 0 falls back to the default deadline.
            if (result != null && result.getExpireTime() != 0) {
                expireDate = result.getExpireTime();
            } else {
                // 默认投票过期时间为第二天18：00
                Calendar calendar = Calendar.getInstance();
                // Only the day, hour and minute are changed, so seconds and milliseconds carry
                // over from now: at 09:15:42.300 the default becomes 18:00:42.300 on the next day.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.add(Calendar.DATE, 1);
                calendar.set(Calendar.HOUR_OF_DAY, 18);
                calendar.set(Calendar.MINUTE, 0);
                expireDate = calendar.getTimeInMillis();
            }
            // The panel is set to pick a date and time, not all-day, in 30-minute steps, with a
            // title and with notifications off.
            ReminderSettings advanceModel = new ReminderSettings();
            advanceModel.setAllDay(false);
            advanceModel.setMinuteStep(30);
            advanceModel.setReminderTime(expireDate);
            advanceModel.setNotifyEnabled(false);
            advanceModel.setTimeRequired(true);
            advanceModel.setShowTitle(true);
            advanceModel.setNotifyEnabled(false);
            advanceModel.setTitle(getContext().getString(R.string.LarkCCM_Docx_Poll_Deadline_Title));
            mReminderViewModel.setOriginReminderSettings(advanceModel);
            // Cancel and confirm both set active to false, which makes the observer dismiss the
            // fragment; the script is answered only on confirm with non-null settings and
            // callback, and the other delegate events do nothing.
            mReminderViewModel.setDelegate(new ReminderViewModel.Delegate() {
                @Override
                public void onCancel() {
                    mReminderViewModel.setActive(false);
                }

                @Override
                public void onConfirm(ReminderSettings reminderSettings) {
                    if (reminderSettings != null && callback != null) {
                        SelectVoteExpirationDateResult jsResult = new SelectVoteExpirationDateResult();
                        jsResult.setExpireTime(reminderSettings.getReminderTime());
                        callback.onResult(jsResult);
                    }
                    mReminderViewModel.setActive(false);
                }

                @Override
                public void onPanelShown() {

                }

                @Override
                public void onPanelHidden() {

                }

                @Override
                public void onDateSelected() {

                }

                @Override
                public void onTimeSelected() {

                }

                @Override
                public void onAlertSelected() {

                }

                @Override
                public void onRepeatSelected() {

                }

                @Override
                public void onReset() {

                }

                @Override
                public void onAllDayToggled() {

                }

                @Override
                public void onAlertToggled() {

                }

                @Override
                public void onRemoved() {

                }
            });
            // The keyboard is hidden before the panel opens so it does not cover the panel.
            KeyboardUtils.hideKeyboard(getContext());
            // Setting active to true triggers the observer from onAttachToHost, which shows the
            // fragment.
            mReminderViewModel.setActive(true);
        }

        @Override
        public void handle(SelectVoteExpirationDateResult result, JsCallback callback) {
            showExpirationPanel(result, callback);
        }
    }

    @Override
    public void getBridgeHandlers(Map<String, JsTypedRequestHandler<?>> map) {
        // The keys are the bridge method names the page script calls.
        map.put("biz.util.openVoteMembers", new OpenVoteMembersHandler());
        map.put("biz.docx.showVoteSelectExpirationDatePanel", new SelectVoteExpirationDateHandler());
    }

    /**
     * 获取Reminder Fragment对象
     */
    private ReminderFragment getReminderFragment() {
        // The lookup uses the same tag as showReminderFragment and needs a current activity.
        return (ReminderFragment) getActivity().getSupportFragmentManager().findFragmentByTag(VotePlugin.class.getName());
    }

    /**
     * 隐藏Reminder
     */
    public void hideReminderFragment() {
        final ReminderFragment fragment = getReminderFragment();
        if (null != fragment) {
            // dismissAllowingStateLoss lets the panel close even after the activity has saved its
            // state.
            fragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onAttachToHost(DocumentFragmentHost host) {
        super.onAttachToHost(host);
        // The observer is bound to the plugin's lifecycle owner, so active changes are only acted
        // on while that owner is alive.
        mReminderViewModel = PluginViewModelProvider.get(this, ReminderViewModel.class);
        mReminderViewModel.getActive().observe(getLifecycleOwner(), active -> {
            if (Boolean.TRUE.equals(active)) {
                Logger.info("VotePlugin", "show reminder fragment.");
                showReminderFragment();
            } else {
                Logger.info("VotePlugin", "remove reminder fragment.");
                hideReminderFragment();
            }
        });
    }


    /**
     * 展示Reminder
     */
    public void showReminderFragment() {
        // The tag check stops a second panel from being stacked when active turns true again while
        // one is already showing.
        if (getReminderFragment() == null) {
            ReminderFragment reminderFragment = (ReminderFragment) instantiateFragment(ReminderFragment.class);
            reminderFragment.show(getActivity().getSupportFragmentManager(), VotePlugin.class.getName());
        }
    }
    // ****************************** 投票插件JS转发 ******************************
}
