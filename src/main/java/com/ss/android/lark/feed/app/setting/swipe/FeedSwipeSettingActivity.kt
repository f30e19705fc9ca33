/*
 * Shows a read-only preview of the feed swipe actions set for right and left swipes, and opens
 * detail screens to change them. onCreate inflates the layout and wires layout listeners and touch
 * blockers onto the two preview scroll views. It then asks the slide-setting helper to refresh and
 * observes the helper's LiveData forever; onDestroy removes that observer. Each
 * FeedSlideActionSetting the observer receives goes to setRightActions or setLeftActions, which
 * rebuild one container of fixed-width action views plus a summary text, or the observer hides a
 * panel when that side is off or empty. rightActions and leftActions keep the last rendered lists,
 * so an update whose items have the same classes in the same order skips the rebuild.
 */
package com.ss.android.lark.feed.app.setting.swipe

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import com.bytedance.lark.pb.feed.v1.FeedSlideActionSetting
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.feed.databinding.FeedSwipeActionItemBinding
import com.ss.android.lark.feed.databinding.FeedSwipeSettingBinding
import com.ss.android.lark.feed.app.refactor.controller.FeedControllerProvider
import com.ss.android.lark.feed.app.refactor.controller.formatToString
import com.ss.android.lark.feed.app.setting.swipe.action.SwipeActionItem
import com.ss.android.lark.feed.app.view.action.SwipeActionTextHelper
import com.ss.android.lark.integrator.lancet.ViewThreadChecker
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.component.logger.trace.ComponentLogger

class FeedSwipeSettingActivity : BaseFragmentActivity() {

    companion object {
        /**
         * Fixed width in pixels of every action item view. The panel layout listeners subtract the
         * same 70dp from the scroll width to size the preview row.
         */
        private val SWIPE_ACTION_WIDTH = UIHelper.dp2px(70f)
    }

    private lateinit var context: Context
    private lateinit var viewBinding: FeedSwipeSettingBinding
    /**
     * Holds the last list rendered for each side. It is null before the first update and
     * emptyList() while that side is off, and isActionsEquals compares against it to skip
     * rebuilds.
     */
    private var rightActions: List<SwipeActionItem>? = null
    private var leftActions: List<SwipeActionItem>? = null
    private var shownOnboard = true //设置初始值，不播放onboard动画

    /**
     * One helper is shared by both sides to fit each action name into its item, and 62dp is its
     * configured width.
     */
    private val textHelper = SwipeActionTextHelper(UIHelper.dp2px(62f))

    /**
     * Runs on every LiveData emission. It also runs at once in onCreate if the LiveData already
     * holds a value when observeForever registers it.
     */
    private val observer: Observer<FeedSlideActionSetting> =
        Observer<FeedSlideActionSetting> { data ->
            ComponentLogger.recordLocation("modules/biz/im/feed/", "FeedSwipeSettingActivity\$observer\$1", "39")
            Log.i(TAG, "UISettingChanged, ${data?.let { data?.formatToString() }}")
            // A null setting leaves both panels and the stored lists exactly as they were.
            if (data == null) {
                return@Observer
            }

            // replaying is true only if shownOnboard was false before this update. Because the
            // flag is set right after, at most one update can see it as true.
            val replaying = !shownOnboard
            shownOnboard = true

            //初始状态 right, left
            val newRightActions = SwipeActionItem.fromSlideActions(data?.right_slide_action)
            // A side is shown only when its switch is true and fromSlideActions gave at least one
            // item; a null switch counts as off. For example, right_slide_action_on true with an
            // empty action list still hides the panel and shows the Off text.
            if (data?.right_slide_action_on == true && !newRightActions.isEmpty()) {
                viewBinding.rightActionsPanel.visibility = View.VISIBLE
                setRightActions(newRightActions, replaying)
            } else {
                // Resetting to an empty list gives the next non-empty update a different size in
                // isActionsEquals, so the container is rebuilt when the side turns on again.
                rightActions = emptyList()
                viewBinding.rightActionsPanel.visibility = View.GONE
                viewBinding.rightActionsSummary.text =
                    UIHelper.getString(R.string.Lark_ChatSwipeActions_Off_Mobile_Button)
            }

            val newLeftActions = SwipeActionItem.fromSlideActions(data?.left_slide_action)
            if (data?.left_slide_action_on == true && !newLeftActions.isEmpty()) {
                viewBinding.leftActionsPanel.visibility = View.VISIBLE
                setLeftActions(newLeftActions, replaying)
            } else {
                leftActions = emptyList()
                viewBinding.leftActionsPanel.visibility = View.GONE
                viewBinding.leftActionsSummary.text =
                    UIHelper.getString(R.string.Lark_ChatSwipeActions_Off_Mobile_Button)
            }
        }

    // Two action lists count as equal when their items have the same classes in the same order
    private fun isActionsEquals(
        oldActions: List<SwipeActionItem>?,
        newActions: List<SwipeActionItem>?
    ): Boolean {
        // Kotlin == calls equals, so this returns true at once when both are null or the lists are
        // element-wise equal.
        if (oldActions == newActions) {
            return true
        }
        if (oldActions != null && newActions != null && oldActions.size == newActions.size) {
            val size = oldActions.size
            for (i in 0 until size) {
                // Only the runtime class of each item is compared, so items of the same class with
                // different content still count as equal. For example, [A, B] and [A', B], where A
                // and A' share a class, return true.
                if (oldActions[i]::class != newActions[i]::class) {
                    return false
                }
            }
            return true
        }
        // Reached when exactly one list is null or the sizes differ.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorResource(R.color.bg_base)
        // This must be set before any click can fire, because the entry listeners pass
        // this.context rather than their own view parameter.
        context = this
        viewBinding = FeedSwipeSettingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // The left listener removes itself after its first call, so the preview width is set only
        // once, from the first layout.
        val layoutListenerLeft = LeftPanelLayoutListener(viewBinding)
        viewBinding.leftSwipeScroll.addOnLayoutChangeListener(layoutListenerLeft)

        val layoutListenerRight = RightPanelLayoutListener(viewBinding)
        viewBinding.rightSwipeScroll.addOnLayoutChangeListener(layoutListenerRight)

        val binding = viewBinding
        // layout时执行一次fullScroll，如果运行时数据改动导致出现新的action，也会执行一次
        viewBinding.rightSwipeScroll.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            ComponentLogger.recordLocation("modules/biz/im/feed/", "FeedSwipeSettingActivity\$onCreate\$2\$3", "139")
            Log.i(TAG, "fullScroll maxRight, onLayoutChange")
            // This listener stays registered, unlike RightPanelLayoutListener, so every later
            // layout scrolls to the far right again.
            binding.rightSwipeScroll.fullScroll(View.FOCUS_RIGHT)
        }

        // Both blockers consume every touch, so the previews cannot be scrolled by hand; only the
        // code-driven fullScroll moves them.
        viewBinding.leftSwipeScroll.setOnTouchListener(LeftTouchBlocker)
        viewBinding.rightSwipeScroll.setOnTouchListener(RightTouchBlocker)

        // Types 1 and 0 reach the detail screen as the key_setting_type extra.
        viewBinding.settingEntryTypeOne.setOnClickListener {context->
            FeedSwipeSettingNavigator.startDetail(this.context, 1)
        }

        viewBinding.settingEntryTypeZero.setOnClickListener() { context ->
            FeedSwipeSettingNavigator.startDetail(this.context, 0)
        }

        viewBinding.titleBar.setLeftImageResource(R.drawable.ud_icon_close_outlined)
        // refresh runs before the observer is added. Any value the LiveData already holds reaches
        // the observer as soon as it is registered.
        FeedControllerProvider.getInstance().getSlideSettingHelper().refresh()
        // observeForever ignores the activity lifecycle, so the removeObserver in onDestroy is the
        // only thing that detaches it.
        FeedControllerProvider.getInstance().getSlideSettingHelper().getSettingLiveData().observeForever(observer)
    }

    /**
     * Wraps each configuration context through LanguageManager's context wrapper. When the hook is
     * disabled, it returns the plain context from super.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val newContext = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.isContextHookDisabled()) {
            return newContext
        }
        LanguageManager.getInstance().getHookMonitor().onHook("lancet_hook_create_configuration", newContext)
        ComponentLogger.recordLocation("modules/biz/im/feed/", "FeedSwipeSettingActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(newContext);
    }

    override fun onDestroy() {
        super.onDestroy()
        FeedControllerProvider.getInstance().getSlideSettingHelper().getSettingLiveData().removeObserver(observer)
    }

    override fun onStop() {
        super.onStop()
        // Runs only when EnterTransitionCrashOptimizer has a context and the API level is 21 or
        // higher. Any throwable from the pre-draw dispatch is swallowed, so onStop always
        // completes.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                this.window.decorView.viewTreeObserver.dispatchOnPreDraw();
            } catch (e: Throwable) {
                // ignored
            }
        }
    }

    private fun setRightActions(actions: List<SwipeActionItem>, showAnimator: Boolean) {
        ComponentLogger.recordLocation("modules/biz/im/feed/", "FeedSwipeSettingActivity", "180")
        Log.i("FeedSwipeSettingActivity", "setRightActions size:${actions.size}")

        // Returns early when the classes match, leaving the old views and summary in place even if
        // the new items have different titles.
        if (isActionsEquals(rightActions, actions)) {
            return
        } else {
            // The stored list is replaced before the views are rebuilt, so the next call compares
            // against this list.
            rightActions = actions
        }

        ViewThreadChecker.check("removeAllViews")
        viewBinding.rightActionsContainer.removeAllViews()

        var isFirst = true
        val titles = StringBuilder()
        actions.forEach { action ->
            ComponentLogger.recordLocation("modules/biz/im/feed/", "FeedSwipeSettingActivity", "190")
            Log.i("FeedSwipeSettingActivity", "setRightActions action:${action.getActionType()}")
            // Each action inflates a new item with no parent; its size comes from the LayoutParams
            // passed to addView.
            val itemView = FeedSwipeActionItemBinding.inflate(LayoutInflater.from(this))
            itemView.feedSwipeActionIcon.setImageDrawable(action.getIcon())
            itemView.root.setBackgroundColor(action.getBackgroundColor())
            itemView.feedSwipeActionName.text = action.getName()

            textHelper.fitText(
                itemView.feedSwipeActionName,
                SwipeActionTextHelper.Mode.START_WIDTH_12
            )

            // Views are appended, so they appear in list order.
            viewBinding.rightActionsContainer.addView(
                itemView.root,
                LinearLayout.LayoutParams(SWIPE_ACTION_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT)
            )

            if (isFirst) {
                isFirst = false
            } else {
                // A separator goes before every title except the first, so titles A, B, C read A,
                // separator, B, separator, C.
                titles.append("\uff5c")
            }
            titles.append(action.getTitle())
        }
        viewBinding.rightActionsSummary.text = titles
    }

    /**
     * Mirrors setRightActions, except that every view and title is inserted at index 0, so the
     * left side shows the list in reverse.
     */
    private fun setLeftActions(actions: List<SwipeActionItem>, showAnimator: Boolean) {
        ComponentLogger.recordLocation("modules/biz/im/feed/", "FeedSwipeSettingActivity", "216")
        Log.i("FeedSwipeSettingActivity", "setLeftActions size:${actions.size}")

        if (isActionsEquals(leftActions, actions)) {
            return
        } else {
            leftActions = actions
        }

        ViewThreadChecker.check("removeAllViews")
        viewBinding.leftActionsContainer.removeAllViews()

        var isFirst = true
        val titles = StringBuilder()
        actions.forEach { action ->
            ComponentLogger.recordLocation("modules/biz/im/feed/", "FeedSwipeSettingActivity", "226")
            Log.i("FeedSwipeSettingActivity", "setLeftActions action:${action.getActionType()}")
            val itemView = FeedSwipeActionItemBinding.inflate(LayoutInflater.from(this))
            itemView.feedSwipeActionIcon.setImageDrawable(action.getIcon())
            itemView.root.setBackgroundColor(action.getBackgroundColor())
            itemView.feedSwipeActionName.text = action.getName()

            textHelper.fitText(
                itemView.feedSwipeActionName,
                SwipeActionTextHelper.Mode.START_WIDTH_12
            )

            // Index 0 puts each new view at the start, so actions [A, B, C] are displayed as C, B,
            // A, matching the summary built below.
            viewBinding.leftActionsContainer.addView(
                itemView.root,
                0,
                LinearLayout.LayoutParams(SWIPE_ACTION_WIDTH, LinearLayout.LayoutParams.MATCH_PARENT)
            )

            if (isFirst) {
                isFirst = false
            } else {
                // The separator and then the title are prepended, so titles A, B, C read C,
                // separator, B, separator, A.
                titles.insert(0, "\u3001")
            }
            titles.insert(0, action.getTitle())
        }

        viewBinding.leftActionsSummary.text = titles
    }
}
