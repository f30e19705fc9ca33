/*
 * Shows the profile page of an anonymous nickname identity: a collapsing header with a large
 * avatar and the formatted nickname, a title bar that fades in a small avatar and the nickname,
 * and two pager tabs. Launcher.start packs the user id, nickname, avatar key and a tab flag into
 * Intent extras, and onCreate reads them back after inflating the layout. initView fills the
 * header and title bar, initTabPager ties the title bar's look to the app bar's scroll offset and
 * records the latest collapse state in appBarState, and showTabFeed builds the tabs through
 * ProfilePagerAdapter.
 */
package com.ss.android.lark.moments.impl.personal.nickname

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.google.android.material.appbar.AppBarLayout
import com.norriren.component.ui.color.TextColorHelper
import com.norriren.component.ui.imageview.LKUIRoundedImageView2
import com.norriren.component.universe_design.icon.UDIconUtils
import com.norriren.component.universe_design.tab.UDTabLayout
import com.norriren.component.universe_design.tab.UDTabLayoutCoordinator
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.base.fragment.FragmentInfo
import com.ss.android.lark.image.ImageLoader
import com.ss.android.lark.image.entity.AvatarImage
import com.ss.android.lark.image.entity.ListenerParams
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.moments.dependency.MomentsModule.MomentsFeatureSwitch
import com.ss.android.lark.moments.impl.common.ext.startActivitySafely
import com.ss.android.lark.moments.impl.common.ext.withLoadListener
import com.ss.android.lark.moments.impl.common.nickname.NicknameFormatter
import com.ss.android.lark.moments.impl.feed.AppBarStateChangeListener
import com.ss.android.lark.moments.impl.mainview.MomentsMainPagerAdapter
import com.ss.android.lark.moments.impl.personal.activities.MomentsProfileFragment
import com.ss.android.lark.moments.impl.personal.info.NicknamePersonalInfoFragment
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.widget.listener.OnSingleClickListener
import com.suite.lark.component.logger.trace.ComponentLogger

// 匿名身份 - 身份主页
class MomentsNicknameProfileActivity : BaseFragmentActivity() {

    companion object Launcher {
        fun start(context: Context, uid: String, nickname: String, avatarKey: String, toActivity: Boolean = true) {
            // When the Moments feature switch is off, this returns without building an Intent, so
            // no page opens.
            if (!MomentsFeatureSwitch.getInstance().isMomentsEnabled()) {
                return
            }
            val intent = Intent(context, MomentsNicknameProfileActivity::class.java)
                    .putExtra("user_id", uid)
                    .putExtra("nickname", nickname)
                    .putExtra("avatar_key", avatarKey)
                    .putExtra("index_to_activities", toActivity)
            context.startActivitySafely(intent)
        }
    }

    /**
     * Only read in onActivityResult; while it is null, results are not forwarded to any fragment.
     */
    private var pagerAdapter:MomentsMainPagerAdapter? = null

    // 目前处于什么滑动状态，默认是展开状态
    @JvmField
    var appBarState: AppBarStateChangeListener.State = AppBarStateChangeListener.State.EXPANDED

    private fun initTabPager() {
        val avatarView = findViewById<LKUIRoundedImageView2>(R.id.title_bar_avatar)
        val nicknameView = findViewById<TextView>(R.id.title_bar_nickname)

        // 添加Tab区域滚动监听
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbarlayout)
        // Two hooks work together here: onStateChanged snaps the title bar to its end state once
        // the bar is fully expanded or collapsed, and onOffsetChanged interpolates between those
        // ends while scrolling.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                if (state == null) return
                this@MomentsNicknameProfileActivity.appBarState = state
                when (state) {
                    // Fully expanded: the small avatar and nickname are transparent and pushed
                    // down by their own height, so they are hidden below the title bar.
                    State.EXPANDED -> {
                        avatarView.setAlpha(0.0f)
                        nicknameView.setTextColor(TextColorHelper.getColorWithAlpha(this@MomentsNicknameProfileActivity, R.color.text_title, 0.0f))
                        nicknameView.translationY = nicknameView.height.toFloat()
                        avatarView.translationY = avatarView.height.toFloat()
                    }
                    State.COLLAPSED -> {
                        avatarView.setAlpha(1.0f)
                        nicknameView.setTextColor(UIUtils.getColor(this@MomentsNicknameProfileActivity, R.color.text_title))
                        nicknameView.translationY = 0.0f
                        avatarView.translationY = 0.0f
                    }
                    else -> {
                    }
                }
            }

            override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
                // The super call is kept before the interpolation so the listener's state tracking
                // runs first.
                super.onOffsetChanged(appBarLayout, offset)
                // 折叠前的滑动高度 72dp
                val maxOffSet = UIUtils.dp2px(this@MomentsNicknameProfileActivity,72f)
                // Example: if 72dp is 216px, an offset of -108 gives fraction 0.5, so alpha is 0.5
                // and each view sits half its height below its final place.
                val fraction = Math.abs(offset.toFloat()) / maxOffSet
                // 滑动时根据滑动的百分比动态改变 标题的透明度 和 标题的位移，用于实现滚动到Tab位置时 替换掉标题View
                if (offset > -maxOffSet) {
                    nicknameView.setTextColor(TextColorHelper.getColorWithAlpha(this@MomentsNicknameProfileActivity, R.color.text_title, fraction))
                    avatarView.setAlpha(fraction)
                    nicknameView.translationY = nicknameView.height * (1 - fraction)
                    avatarView.translationY = avatarView.height * (1 - fraction)
                } else {
                    nicknameView.setTextColor(UIUtils.getColor(this@MomentsNicknameProfileActivity, R.color.text_title))
                    avatarView.setAlpha(1.0f)
                    nicknameView.translationY = 0.0f
                    avatarView.translationY = 0.0f
                }
            }
        })
    }

    private fun initView() {
        findViewById<ImageView>(R.id.icBack).setImageDrawable(
            UDIconUtils.getIconDrawable(
                this,
                R.drawable.ud_icon_left_outlined,
                UIHelper.getColor(R.color.icon_n1)
            )
        )
        findViewById<ImageView>(R.id.icBack).setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                finish()
            }
        })

        // 隐藏AppBarLayout的Header Layout
        (findViewById<LinearLayout>(R.id.nickname_header_view).layoutParams as? AppBarLayout.LayoutParams)?.apply {
            scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
        }.let { findViewById<LinearLayout>(R.id.nickname_header_view).layoutParams = it }

        val avatarKey = intent.extras?.getString("avatar_key") ?: ""
        // The user id falls back to "0" here, while onCreate falls back to an empty string for the
        // tabs.
        val userId = intent.extras?.getString("user_id") ?: "0"

        // header_view - 大头像
        val avatarSize = UIUtils.dp2px(this, 102f)
        // A single AvatarImage request is shared by both image loads; only the override size and
        // the target view differ.
        val image = AvatarImage.Builder.obtain(
            avatarKey,
            userId,
            avatarSize,
            avatarSize
        ).build()
        ImageLoader.with(this)
            .load(image)
            .placeholder(ColorDrawable(UIHelper.getColor(R.color.ud_N200)))
            .override(avatarSize, avatarSize)
            .let { it.withLoadListener(ListenerParams.FromType.AVATAR, avatarSize, avatarSize) }
            .into(findViewById<LKUIRoundedImageView2>(R.id.avatar))

        // title_bar - 小头像
        val avatarSmallSize = UIUtils.dp2px(this, 24f)
        // The small title bar avatar is the same view that the app bar listener fades and slides.
        ImageLoader.with(this)
            .load(image)
            .placeholder(ColorDrawable(UIHelper.getColor(R.color.ud_N200)))
            .override(avatarSmallSize, avatarSmallSize)
            .let { it.withLoadListener(ListenerParams.FromType.AVATAR, avatarSmallSize, avatarSmallSize) }
            .into(findViewById<LKUIRoundedImageView2>(R.id.title_bar_avatar))

        val nickname = intent.extras?.getString("nickname") ?: ""
        // detail_header_view - 名称
        findViewById<TextView>(R.id.title_bar_nickname).text = nickname
        // The title bar shows the raw nickname, while the header shows it through
        // NicknameFormatter.
        findViewById<TextView>(R.id.name).text = NicknameFormatter.format(nickname)
    }

    private fun showTabFeed(uid: String) {
        // The order in which tabs are added sets their positions: personal info is 0 and the
        // activities list is 1.
        val tabFragmentsInfo = ArrayList<FragmentInfo>()

        NicknamePersonalInfoFragment.newInstance(uid).let { fragment ->
            UIUtils.getString(this, R.string.Moments_NicknameProfilePage_PersonalInfo_Title).let { title ->
                BigCollectionDetectHook.check(tabFragmentsInfo, null)
                tabFragmentsInfo.add(FragmentInfo(fragment, title))
            }
        }

        MomentsProfileFragment.newInstance(uid, true).let { fragment ->
            UIUtils.getString(this, R.string.Lark_MomentsDetails_ListTitle).let { title ->
                BigCollectionDetectHook.check(tabFragmentsInfo, null)
                tabFragmentsInfo.add(FragmentInfo(fragment, title))
            }
        }

        // The adapter is set on the ViewPager directly and is not stored in pagerAdapter.
        ProfilePagerAdapter(supportFragmentManager, tabFragmentsInfo).let {
            findViewById<ViewPager>(R.id.viewPager).adapter = it
        }

        // The coordinator is attached after the adapter is set, so the tab layout can take its
        // titles from the pager.
        findViewById<UDTabLayout>(R.id.tabLayout).let { tabLayout ->
            findViewById<ViewPager>(R.id.viewPager).let { viewPager ->
                UDTabLayoutCoordinator(tabLayout, viewPager).attach()
            }
        }

        (intent.extras?.getBoolean("index_to_activities") ?: true).let {
            // Bundle.getBoolean returns false when the key is missing, so the true default applies
            // only when there are no extras at all. When true, the activities list tab (position
            // 1) is selected.
            if (it) {
                findViewById<UDTabLayout>(R.id.tabLayout).selectTabAt(1)
            }
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, initTabPager and showTabFeed, because all three
        // look up views by id.
        setContentView(R.layout.activity_nickname_profile)

        initView()

        (intent.extras?.getString("user_id") ?: "").let { uid ->
            initTabPager()
            // The tabs receive the user id with an empty-string fallback.
            showTabFeed(uid)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to each fragment in the stored adapter, but only when both the
        // adapter and its fragment list are non-null.
        pagerAdapter?.let{
            it.fragments?.let{
                for(fragment in it){
                    fragment.onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration?): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When the language hook is disabled, the plain configuration context is returned.
        // Otherwise the event is reported and logged, and the context is returned wrapped by
        // LanguageManager's context wrapper.
        return if (LanguageServiceImpl.isHookDisabled()) {
            context
        } else context.run {
            LanguageManager.getInstance().getReporter().report("lancet_hook_create_configuration", this)
            ComponentLogger.log("modules/biz/im/moments/", "MomentsNicknameProfileActivity", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            LanguageManager.getInstance().getContextWrapper().wrap(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // 停止时主动派发一次 PreDraw
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (t: Throwable) {
                }
            }
        }
    }

}
