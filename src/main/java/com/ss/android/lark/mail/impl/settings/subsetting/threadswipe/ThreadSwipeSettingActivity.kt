/*
 * Shows a settings page that previews the left and right thread-swipe actions and opens the editor
 * for each side. A LiveData observer, registered forever in onCreate and removed in onDestroy,
 * receives each SlideAction and parses each side into SwipeActionItem lists. It then either hides
 * a side or hands its list to setLeftActions or setRightActions. Those rebuild a row of
 * fixed-width action tiles, write a joined summary text, and post a frame callback that either
 * plays a one-time onboarding scroll animation or parks the scroll view. The small runnable and
 * listener classes in this package reach back into the public viewBinding and animator fields to
 * do that posted work.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.threadswipe

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import com.bytedance.lark.pb.email.client.v1.SlideAction
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.Host
import com.ss.android.lark.mail.impl.databinding.SwipeActionItemBinding
import com.ss.android.lark.mail.impl.databinding.ThreadSwipeSettingBinding
import com.ss.android.lark.mail.impl.navigation.MailLinkOpener
import com.ss.android.lark.mail.impl.monitor.MailMonitorEvents
import com.ss.android.lark.mail.impl.settings.BaseMailSettingActivity
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.utils.UIHelper

class ThreadSwipeSettingActivity: BaseMailSettingActivity() {

    companion object {
        private  val LOG_TAG = "ThreadSwipeSettingActivity_tag"
        /**
         * Serves both as the onboarding animation length and as the delay before it starts, so the
         * preview waits 500 ms and then scrolls for 500 ms.
         */
        private val ANIMATOR_DURATION = 500L
        /**
         * Width in pixels of one action tile; a side's scroll distance is this times its tile
         * count, e.g. 3 tiles at 140 px each give 420.
         */
        private val SWIPE_ACTION_WIDTH = UIHelper.dp2px(70f)
    }

    /**
     * Last list drawn on each side, compared with incoming lists to skip a rebuild. It is cleared
     * when a side is hidden.
     */
    private var leftActions: List<SwipeActionItem>? = null
    private var rightActions: List<SwipeActionItem>? = null

    /**
     * Public so the runnables and listeners in this package can reach the views; it is assigned in
     * onCreate before any listener or the observer is registered.
     */
    lateinit var viewBinding: ThreadSwipeSettingBinding
    /**
     * Latches true after the first change that played the onboarding, so later changes in this
     * activity instance never replay it.
     */
    var shownOnboard = false
    /**
     * Kept in a field so a later rebuild can cancel a running animation and
     * StartRightAnimatorRunnable can start it after the delay; it is null when no onboarding is
     * pending.
     */
    var rightAnimator: ValueAnimator? = null
    var leftAnimator: ValueAnimator? = null

    /**
     * Drives the page: each non-null SlideAction sets visibility, summary text and tiles for both
     * sides, right side first.
     */
    private val observer = object : Observer<SlideAction?>{
        override fun onChanged(slideAction: SlideAction?) {
            if(slideAction == null) {
                return
            }
            // Evaluated once per change so both sides share one decision; the guide is only
            // consulted while no onboarding has been shown yet.
            val showOnboard = !shownOnboard &&
                    Host.depend().getGuideDependency().shouldShowGuidePage("mobile_email_threadlist_swipe_setting")
            Log.i(LOG_TAG, "slide action change showOnboard:$showOnboard")
            val rightSlideAction = slideAction.right_slide_action
            val rightActions =
                SwipeActionItem.parseSlideAction(mailUserServiceCollections, rightSlideAction, null, false)
            // A side is shown only when its switch is on and parsing yields at least one item;
            // otherwise its container is hidden and its summary reads not set.
            if (slideAction.right_slide_action_on && rightActions.size > 0) {
                viewBinding.rightSwipeContainer.visibility = View.VISIBLE
                setRightActions(rightActions, showOnboard)
            } else {
                viewBinding.rightSwipeContainer.visibility = View.GONE
                // Clearing the cached list makes the next shown list differ from it, so
                // setRightActions rebuilds instead of returning early over stale tiles.
                this@ThreadSwipeSettingActivity.rightActions = null
                viewBinding.rightActionsText.text = UIHelper.getString(R.string.Mail_EmailSwipeActions_NotSet_Text)
            }

            val leftSlideAction = slideAction.left_slide_action
            val leftActions = SwipeActionItem.parseSlideAction(mailUserServiceCollections, leftSlideAction, null, false)
            if (slideAction.left_slide_action_on && leftActions.size > 0) {
                viewBinding.leftSwipeContainer.visibility = View.VISIBLE
                setLeftActions(leftActions, showOnboard)
            } else {
                viewBinding.leftSwipeContainer.visibility = View.GONE
                // Same reset for the left side, so a later show rebuilds its tiles.
                this@ThreadSwipeSettingActivity.leftActions = null
                viewBinding.leftActionsText.text = UIHelper.getString(R.string.Mail_EmailSwipeActions_NotSet_Text)
            }
            if (showOnboard) {
                // The guide is consumed once both sides have been set up with the onboarding flag.
                Host.depend().getGuideDependency().removeGuidePage("mobile_email_threadlist_swipe_setting")
            }
            shownOnboard = showOnboard || shownOnboard
        }
    }


    override fun getPageName(): String {
        return MailMonitorEvents.KeyPath.THREAD_SWIPE_SETTING
    }

    override fun provideUserSession(): UserSession? {
        Log.i(LOG_TAG, "[provideUserSession]")
        return SessionHelper.getUserSession(this)
    }

    /**
     * Order matters: the binding is inflated and set as content before any listener touches it,
     * and the observer is added last so the first delivered value finds every view wired.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ThreadSwipeSettingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // One-shot: on the first layout change, stretch the preview thread item to the scroll
        // view's width, reveal it on the next animation frame, then unregister.
        viewBinding.rightScrollView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Layout params are null while a view has no parent; in that case only the reveal
                // is posted.
                val params = viewBinding.rightThreadItem.root.layoutParams
                if (params != null) {
                    params.width = viewBinding.rightScrollView.width
                    viewBinding.rightThreadItem.root.layoutParams = params
                }
                ViewCompat.postOnAnimation(viewBinding.rightScrollView, ShowPanelAfterLayoutRunnable(this@ThreadSwipeSettingActivity))
                // Removing itself keeps later layout passes, such as the one the width change
                // above triggers, from repeating this work.
                viewBinding.rightScrollView.removeOnLayoutChangeListener(this)
            }
        })
        // The same one-shot sizing and reveal for the left preview.
        viewBinding.leftScrollView.addOnLayoutChangeListener(object: View.OnLayoutChangeListener{
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                val params = viewBinding.leftThreadItem.root.layoutParams
                if (params != null) {
                    params.width = viewBinding.leftScrollView.width
                    viewBinding.leftThreadItem.root.layoutParams = params
                }
                ViewCompat.postOnAnimation(viewBinding.leftScrollView, ShowLeftPanelAfterLayoutRunnable(this@ThreadSwipeSettingActivity))
                viewBinding.leftScrollView.removeOnLayoutChangeListener(this)
            }
        })

        // Both scroll views consume every touch, so the user cannot drag them and only the code
        // below sets their scrollX.
        viewBinding.rightScrollView.setOnTouchListener(NoOpTouchListener)
        viewBinding.leftScrollView.setOnTouchListener(LeftNoOpTouchListener)

        // Opens the swipe action editor for the right side, passing 1 where the left entry passes
        // 0.
        viewBinding.rightSettingEntry.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                MailLinkOpener.openSwipeActionSetting(mailUserServiceCollections.getAccountContext(),
                    this@ThreadSwipeSettingActivity, 1)
            }
        })

        viewBinding.leftSettingEntry.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                MailLinkOpener.openSwipeActionSetting(mailUserServiceCollections.getAccountContext(),
                    this@ThreadSwipeSettingActivity, 0)
            }
        })
        // observeForever ignores the lifecycle, so the matching removeObserver in onDestroy is
        // what stops updates into this activity.
        mailUserServiceCollections.getSettingService().getSettingRepository().getSlideActionLiveData().observeForever(observer)
    }
    /**
     * Treats two lists as equal when both are the same reference or both null, or when they have
     * the same size and the same item class at every index; item contents are not compared.
     */
    private fun isActionsEquals(group1: List<SwipeActionItem>?, group2: List<SwipeActionItem>?): Boolean {
        if (group1 == group2) {
            return true
        }
        // One null and one non-null list, e.g. right after a side was hidden, counts as different.
        if (group1 == null || group2 == null || group1.size != group2.size) {
            return false
        }
        // Example: [X, Y] and [X2, Y2], where X and X2 share a class and Y and Y2 share a class,
        // compare equal.
        for (i in group1.indices) {
            if (group1[i].javaClass != group2[i].javaClass) {
                return false
            }
        }
        return true
    }
    /**
     * Rebuilds the left preview from the given items unless they match the last drawn list, then
     * posts either the onboarding animation or the parking scroll.
     */
    fun setLeftActions(group: List<SwipeActionItem>, showOnboard: Boolean) {
        Log.i(LOG_TAG, "setLeftActions size:${group.size}")
        if (isActionsEquals(leftActions, group)) {
            // 当前显示和要显示的一致，直接返回
            return
        }
        // Cached before building so an identical update that follows returns early.
        leftActions = group
        // Old tiles are dropped so tiles from a previous list never mix with the new ones.
        viewBinding.leftActionsLayout.removeAllViews()
        var firstLeft = true
        val action = StringBuilder()
        var totalWidth = 0
        for (item in group) {
            Log.i(LOG_TAG, "setLeftActions action:" + item.action())
            val actionItem = SwipeActionItemBinding.inflate(LayoutInflater.from(this@ThreadSwipeSettingActivity))
            actionItem.icon.setImageDrawable(item.getIcon())
            actionItem.root.setBackgroundColor(item.getBgColor())
            actionItem.title.text = item.getName()
            // The width is summed rather than measured, since the new tiles have not been laid out
            // when the posted runnable reads totalWidth.
            totalWidth += SWIPE_ACTION_WIDTH
            val lp = LinearLayout.LayoutParams(SWIPE_ACTION_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT)
            // Inserting at index 0 puts each new tile before the earlier ones, so the tiles appear
            // in reverse list order while the summary text keeps list order.
            viewBinding.leftActionsLayout.addView(actionItem.root, 0, lp)
            // 文字超过一行时缩小字号
            ViewCompat.postOnAnimation(actionItem.title, PostShrinkTextRunnable(actionItem))
            if (!firstLeft) {
                // Joins names with a full-width bar, e.g. A｜B｜C, with no separator before the
                // first.
                action.append("｜")
            }
            action.append(item.actionName())
            firstLeft = false
        }
        viewBinding.leftActionsText.text = action
        // Deferred to the next animation frame; the cancel below first stops any animation left
        // over from an earlier rebuild.
        ViewCompat.postOnAnimation(viewBinding.leftScrollView, object: Runnable{
            override fun run() {
                // 先取消已有的动画
                leftAnimator?.cancel()
                // Onboarding moves scrollX from 0 to totalWidth after a 500 ms delay, e.g. 2 tiles
                // of 140 px animate from 0 to 280.
                if (showOnboard) {
                    viewBinding.leftScrollView.scrollX = 0
                    val animator = ValueAnimator.ofInt(0, totalWidth)
                    this@ThreadSwipeSettingActivity.leftAnimator = animator
                    animator.duration = ANIMATOR_DURATION
                    animator.addUpdateListener(LeftScrollUpdateListener(this@ThreadSwipeSettingActivity))
                    // The animator is stored before the delayed start, and
                    // StartLeftAnimatorRunnable starts whatever leftAnimator holds when it runs,
                    // so a rebuild within the delay that nulls or replaces the field changes what
                    // starts.
                    viewBinding.leftScrollView.postDelayed(StartLeftAnimatorRunnable(this@ThreadSwipeSettingActivity), ANIMATOR_DURATION)
                } else {
                    leftAnimator = null
                    // Without onboarding the left side is parked at scrollX totalWidth after 100
                    // ms, the same end point the animation reaches.
                    viewBinding.leftScrollView.postDelayed(ResetLeftScrollRunnable(this@ThreadSwipeSettingActivity, totalWidth), 100L)
                }
            }
        })

    }
    /**
     * Same flow as setLeftActions for the right side, except that tiles are appended in list order
     * and the scroll runs from totalWidth down to 0.
     */
    fun setRightActions(group: List<SwipeActionItem>, showOnboard: Boolean) {
        Log.i(LOG_TAG, "setRightActions size:${group.size}")
        if (isActionsEquals(rightActions, group)) {
            // 当前显示和要显示的一致，直接返回
            return
        }
        rightActions = group
        viewBinding.rightActionsLayout.removeAllViews()
        var firstRight = true
        val action = java.lang.StringBuilder()
        var totalWidth = 0
        for (item in group) {
            Log.i(LOG_TAG, "setRightActions action:" + item.action())
            val actionItem = SwipeActionItemBinding.inflate(LayoutInflater.from(this@ThreadSwipeSettingActivity))
            actionItem.icon.setImageDrawable(item.getIcon())
            actionItem.root.setBackgroundColor(item.getBgColor())
            actionItem.title.text = item.getName()
            totalWidth += SWIPE_ACTION_WIDTH
            val lp = LinearLayout.LayoutParams(SWIPE_ACTION_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT)
            // Appended at the end, so tiles keep list order.
            viewBinding.rightActionsLayout.addView(actionItem.root, lp)
            // 文字超过一行时缩小字号
            ViewCompat.postOnAnimation(actionItem.title, PostShrinkRightTextRunnable(actionItem))
            if (!firstRight) {
                action.append("｜")
            }
            action.append(item.actionName())
            firstRight = false
        }
        viewBinding.rightActionsText.text = action
        // Fixed copy of the summed width for the posted runnable to read.
        val finalTotalWidth: Int = totalWidth
        ViewCompat.postOnAnimation(viewBinding.rightScrollView, object: Runnable{
            override fun run() {
                // 先取消已有的动画
                rightAnimator?.cancel()
                if (showOnboard) {
                    // Jumps to totalWidth first so the animation's first frame matches the current
                    // position, then animates back to 0 after the 500 ms delay.
                    viewBinding.rightScrollView.scrollX = finalTotalWidth
                    val animator = ValueAnimator.ofInt(finalTotalWidth, 0)
                    this@ThreadSwipeSettingActivity.rightAnimator = animator
                    animator.duration = ANIMATOR_DURATION
                    animator.addUpdateListener(RightScrollUpdateListener(this@ThreadSwipeSettingActivity))
                    viewBinding.rightScrollView.postDelayed(StartRightAnimatorRunnable(this@ThreadSwipeSettingActivity), ANIMATOR_DURATION)
                } else {
                    rightAnimator = null
                    // Without onboarding the right side is parked at scrollX 0 after 100 ms,
                    // matching the animation's end point.
                    viewBinding.rightScrollView.postDelayed(ResetRightScrollRunnable(this@ThreadSwipeSettingActivity), 100L)
                }
            }
        })
    }
    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the forever observer; without this the repository's LiveData would keep
        // calling into this activity after it is destroyed.
        mailUserServiceCollections.getSettingService().getSettingRepository().getSlideActionLiveData().removeObserver(observer)
    }
}
