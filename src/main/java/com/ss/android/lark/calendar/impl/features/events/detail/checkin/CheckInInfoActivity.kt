/*
 * Shows the check-in info screen for a calendar event. onCreate hands the launch intent to
 * CheckInInfoViewModel, then builds a title bar with a close button and a tabbed ViewPager2 whose
 * pages, tab titles and tab tags come from CheckInViewPagerAdapter. The view model picks the page
 * shown first, and its source value decides whether the screen slides in from the right or from
 * the bottom. Page changes are tracked by index. openSharePanel shows a share sheet, and its
 * success and error callbacks map the action and error to a toast posted on the UI thread.
 */
package com.ss.android.lark.calendar.impl.features.events.detail.checkin

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bytedance.ee.util.thread.ThreadUtils
import com.norriren.component.universe_design.tab.TabLayoutMediator
import com.norriren.component.universe_design.tab.UDTab
import com.norriren.component.universe_design.tab.UDTabLayout
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.calendar.impl.features.events.detail.checkin.viewpager.CheckInViewPagerAdapter
import com.ss.android.lark.calendar.impl.framework.hitpoint.event2.CalendarEventHitPoint
import com.ss.android.lark.calendar.impl.utils.ResourceUtils
import com.ss.android.lark.calendar.impl.utils.listener.SafeClickListener
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.thirdshare.panel.ShareAction
import com.ss.android.lark.thirdshare.panel.ShareAction.CopyAction
import com.ss.android.lark.thirdshare.panel.ShareAction.SharedAction
import com.ss.android.lark.thirdshare.panel.ShareContent
import com.ss.android.lark.thirdshare.panel.ShareContent.ShareContentUrl
import com.ss.android.lark.thirdshare.panel.ShareError
import com.ss.android.lark.thirdshare.panel.ShareError.AppNotInstalledError
import com.ss.android.lark.thirdshare.panel.SharePanel
import com.ss.android.lark.ui.CommonTitleBar
import dagger.hilt.android.dwarf.DwarfInjectPoint

@DwarfInjectPoint(parent = ActivityComponent::class)
class CheckInInfoActivity : Hilt_CheckInInfoActivity() {
    companion object

    /**
     * Scoped to this activity. Until initData runs, getDefaultItem returns 0 and getFromSource
     * returns "eventDetail", so anything read before onCreate sees those defaults.
     */
    private val mViewModel by viewModels<CheckInInfoViewModel>()

    private fun initTitleBar() {
        // The tinted close icon goes on the left side of the title bar, and tapping it finishes
        // the activity.
        val rightDrawable = ResourceUtils.getDrawable(R.drawable.ud_icon_close_small_outlined)
        rightDrawable.setTint(ResourceUtils.getColor(R.color.icon_n1))
        findViewById<CommonTitleBar>(R.id.title_bar).setLeftImageDrawable(rightDrawable)
        findViewById<CommonTitleBar>(R.id.title_bar).setDividerVisible(false)
        findViewById<CommonTitleBar>(R.id.title_bar).setLeftClickListener(object : SafeClickListener() {
            override fun onSafeClick(v: View) {
                finish()
            }
        })
        findViewById<CommonTitleBar>(R.id.title_bar).title = ResourceUtils.getString(R.string.Calendar_Event_CheckInfoTitle)
        findViewById<CommonTitleBar>(R.id.title_bar).setMainTitleTextStyle(Typeface.BOLD)
    }

    private fun initView() {
        initTitleBar()
        initViewPager()
    }

    private fun initViewPager() {
        val adapter = CheckInViewPagerAdapter(this, this)
        // Turning off view-state saving stops ViewPager2 from restoring its own page after
        // recreation, so the starting page always comes from getDefaultItem.
        findViewById<ViewPager2>(R.id.view_pager).setSaveEnabled(false)
        findViewById<ViewPager2>(R.id.view_pager).adapter = adapter
        // Called after the adapter is set so the index refers to its pages; for example, a
        // "qrcode" tab extra opens page 1.
        findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(mViewModel.getDefaultItem())

        // The first child of a ViewPager2 is its internal RecyclerView. Disabling its over-scroll
        // removes the edge effect when swiping past the first or last page, and the type check
        // skips this if the child is anything else.
        val child = findViewById<ViewPager2>(R.id.view_pager).getChildAt(0)
        if (child is RecyclerView) {
            child.overScrollMode = View.OVER_SCROLL_NEVER
        }

        // attach() keeps tab selection and page position in sync. Each tab gets its text from the
        // adapter's title and stores the adapter's payload as its tag.
        TabLayoutMediator(findViewById<UDTabLayout>(R.id.tab_layout), findViewById<ViewPager2>(R.id.view_pager),
                object : TabLayoutMediator.TabConfigurator {
                    override fun configureTab(position: Int, tab: UDTab) {
                        tab.text = adapter.getTabTitle(position)
                        tab.tag = adapter.getTabPayload(position)
                    }
                }).attach()


        findViewById<ViewPager2>(R.id.view_pager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Reads currentItem rather than the position argument. Pages 0, 1 and 2 are logged
                // as "link", "code" and "stat", and any other index is not logged. These labels
                // differ from the "qrcode" and "stats" intent values the view model accepts.
                when (findViewById<ViewPager2>(R.id.view_pager).currentItem) {
                    0 -> CalendarEventHitPoint.trackCheckInTabClick("link")
                    1 -> CalendarEventHitPoint.trackCheckInTabClick("code")
                    2 -> CalendarEventHitPoint.trackCheckInTabClick("stat")
                    else -> {
                    }
                }
            }
        })
    }


    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        var animationConfig = ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_RIGHT_IN)
        // Launches whose source is "appLink" slide up from the bottom. Every other source,
        // including the default "eventDetail", slides in from the right.
        if ("appLink" == mViewModel.getFromSource()) animationConfig = ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)
        return animationConfig
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        var animationConfig = ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_RIGHT_OUT)
        // Mirrors the enter animation, so an app-link launch leaves downward and every other
        // launch leaves to the right.
        if ("appLink" == mViewModel.getFromSource()) animationConfig = ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)
        return animationConfig
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If calendarApp is null, onCreate stops right after super.onCreate, so no layout is set
        // and no intent data is loaded.
        calendarApp ?: return

        setContentView(R.layout.activity_check_in_info)

        // Must run before initView, because initViewPager reads the starting page from the stored
        // intent.
        mViewModel.initData(intent)
        initView()
        CalendarEventHitPoint.trackCheckInInfoView()
    }


    /**
     * The panel is tagged with business "Calendar" and scene "CheckIn". The share action is always
     * listed, and copy is added only when the content is not a ShareContentUrl. Success and error
     * both end in a toast.
     */
    fun openSharePanel(content: ShareContent) {
        val panelBuilder = SharePanel.sharePanel(this) {
            setContent(content)
            setBusiness("Calendar")
            setScene("CheckIn")
            setEnabled(true)
            actions {
                add(SharedAction)
                if (content !is ShareContentUrl) {
                    add(CopyAction)
                }
            }
            onSuccess { action -> toastShareSuccess(action) }
            onError { shareAction, shareError -> toastShareErr(shareAction, shareError) }
        }

        panelBuilder.show()
    }

    fun showToastSuccess(id: Int) {
        // Posted through runOnUiThread so share callbacks from any thread can show a toast. The
        // toast uses the application context rather than the activity.
        ThreadUtils.runOnUiThread(Runnable {
            UDToast.show(ResourceUtils.getAppContext(), id, R.drawable.ud_icon_yes_outlined)
        })
    }

    fun showToastError(id: Int) {
        ThreadUtils.runOnUiThread(Runnable {
            UDToast.show(ResourceUtils.getAppContext(), id, R.drawable.ud_icon_more_close_outlined)
        })
    }

    fun toastShareSuccess(action: ShareAction?) {
        // Compared by equality. Any other action, or null, shows no toast.
        if (action == CopyAction) {
            showToastSuccess(R.string.Calendar_Share_Copied)
        } else if (action == SharedAction) {
            showToastSuccess(R.string.Calendar_Share_SharedToast)
        }
    }

    fun toastShareErr(action: ShareAction?, error: ShareError?) {
        // The not-installed error is checked first, so it wins even for a copy action. Other copy
        // failures show the copy-failed message, and every remaining case, including null
        // arguments, shows the generic unable-to-share message.
        if (error is AppNotInstalledError) {
            showToastError(R.string.Calendar_Share_AppNotInstalled)
        } else if (action is CopyAction) {
            showToastError(R.string.Calendar_Share_CopyFailed)
        } else {
            showToastError(R.string.Calendar_Share_UnableToShare)
        }
    }
}
