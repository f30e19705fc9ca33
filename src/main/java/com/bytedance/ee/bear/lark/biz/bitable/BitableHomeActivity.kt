/*
 * Hosts the base home page and picks which of two home implementations to show when it is created.
 * The "home_page_version" extra set to "v4" selects the V4 fragment, but when the "container_env"
 * extra is missing or empty a feature gate decides instead. The V4 path makes a trace id that is
 * shared by entry tracking, leave tracking on back and monitor cleanup on destroy. The older path
 * chooses between two workbench fragments using an app setting. Both paths replace the fragment
 * container at once, and configuration contexts are wrapped for language handling unless that hook
 * is disabled.
 */
package com.bytedance.ee.bear.lark.biz.bitable

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.bytedance.ee.bear.appsetting.AppSettings
import com.bytedance.ee.bear.bitable.homepage.BitableTabFragmentV4
import com.bytedance.ee.bear.bitable.homepage.HomeViewContainerDelegate
import com.bytedance.ee.bear.bitable.homepage.MainTabPage
import com.bytedance.ee.bear.bitable.homepage.trace.HomeMonitor
import com.bytedance.ee.bear.bitable.homepage.trace.HomeReporter
import com.bytedance.ee.bear.bitable.homepage.trace.HomeTrace
import com.bytedance.ee.bear.bitable.homepage.trace.TraceParams
import com.bytedance.ee.bear.more.moreprotocol.CommonMoreItemId
import com.bytedance.ee.bear.widgets.BaseTitleBar
import com.bytedance.ee.log.Logger
import com.bytedance.ee.util.ui.DrawableUtils
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.featuregating.service.impl.FeatureGatingService
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import com.suite.lark.component.logger.trace.ComponentLogger
import dagger.hilt.android.dwarf.DwarfInjectPoint

@DwarfInjectPoint(parent = ActivityComponent::class)
class BitableHomeActivity : Hilt_BitableHomeActivity(), ActivityHost {
  companion object

  private var homeViewContainerDelegate: HomeViewContainerDelegate? = null

  /**
   * Set once in onDoCreate before initTitle runs, and read again by initTitle and onDestroy, so it
   * must be settled before either is used.
   */
  private var useV4HomePage: Boolean = false

  /**
   * Stays empty unless the V4 path creates an id; reset to empty on destroy after its monitor is
   * removed.
   */
  private var traceId: String = ""

  /**
   * The getter builds a new list on every access; SearchBarClickListener copies it into an
   * ArrayList for its search route.
   */
  val specifyMoreItemList: List<String>
    get() = listOf(
      CommonMoreItemId.COPY_LINK.id,
      CommonMoreItemId.MAKE_COPY.id,
      CommonMoreItemId.DELETE.id,
      "shareV2",
      "SecretMoreItem"
    )

  /**
   * Under V4 the title bar is hidden if present; otherwise a search action with a tinted icon is
   * added to it.
   */
  fun initTitle() {
    val homeTitleBar = findViewById<BaseTitleBar>(R.id.home_title_bar)
    if (useV4HomePage) {
      if (homeTitleBar != null) {
        homeTitleBar.visibility = View.GONE
      }
    } else {
      val icon = DrawableUtils.getTintedDrawable(
        this,
        R.drawable.ud_icon_search_outlined,
        R.color.facade_selector_icon_n1
      )

      homeTitleBar.addAction(SearchBarClickListener(icon, this))
    }

  }

  /**
   * The V4 delegate is asked first, and if it consumes the press the method returns with no leave
   * trace and without leaving the activity.
   */
  override fun onBackPressed() {
    if (homeViewContainerDelegate?.handleBackPressed() == true) {
      return
    }
    val fromSource: String? = intent?.getStringExtra("container_env")

    // Leave is traced only when the "container_env" extra exists; on the older path traceId is
    // still empty here.
    if (fromSource != null) {
      HomeTrace.trackLeave(
        traceId, System.currentTimeMillis(), TraceParams(
          fromSource,
          "",
          "homepage",
          "user_back",
          "cancel"
        )
      )
    }
    super.onBackPressed()
  }

  /**
   * Only the V4 path owns a monitor and caches, so cleanup runs just for it.
   */
  override fun onDestroy() {
    super.onDestroy()
    if (useV4HomePage) {
      HomeTrace.removeMonitor(traceId)
      traceId = ""
      HomeMonitor.deleteCache()
      HomeReporter.deleteCache()
    }
  }

  override fun provideUserSession(): UserSession {
    return SessionHelper.getUserSession(this)
  }

  override fun onStop() {
    super.onStop()
    // Dispatch pending pre-draw callbacks while the enter-transition optimizer is active
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Any Throwable from dispatching is caught and ignored, so onStop still completes.
      try {
        window.decorView.viewTreeObserver.dispatchOnPreDraw()
      } catch (e: Throwable) {
        // do nothing
      }
    }
  }

  override fun onDoCreate(savedInstanceState: Bundle?) {
    super.onDoCreate(savedInstanceState)
    setContentView(R.layout.activity_bitable_home)
    val fromSource: String? = intent?.getStringExtra("base_hp_from")
    val fromModule: String? = intent?.getStringExtra("container_env")

    // Example: a version of "v4" with container_env "docs" keeps V4, but with container_env absent
    // or "", the gate value replaces the extra's choice.
    useV4HomePage = TextUtils.equals(intent?.getStringExtra("home_page_version"), "v4")
    if (TextUtils.isEmpty(fromModule)) {
      useV4HomePage = FeatureGatingService.getInstance().isEnable("bitable.homepage.v4.enable")
      Logger.info("BitableHomeActivity", "container env is null & useV4HomePage:" + useV4HomePage)
    }

    // Must run after useV4HomePage is settled, because it reads that flag.
    initTitle()

    if (useV4HomePage) {

      traceId = HomeTrace.newTraceId()
      // A container_env of "" is not null, so entry is still traced with an empty module even
      // though the gate chose the version.
      if (fromModule != null) {
        val reportParams = TraceParams(fromModule, "", "", "")
        HomeTrace.trackEnter(traceId, System.currentTimeMillis(), reportParams)
      }

      val fragment = BitableTabFragmentV4()
      // Kept as the delegate so back presses reach the fragment; it is initialized before the
      // transaction commits.
      homeViewContainerDelegate = fragment
      homeViewContainerDelegate?.initialize(fromModule, fromSource, traceId);

      // The commit runs synchronously, so the fragment is attached before onDoCreate returns, and
      // state loss is tolerated.
      supportFragmentManager
        .beginTransaction()
        .replace(R.id.fragment_container, fragment)
        .commitNowAllowingStateLoss()

    } else {
      // The setting picks the fragment class, and the flag is passed on so the fragment knows
      // which workbench it runs as.
      val useNewBitableWorkbench = AppSettings.getInstance().isEnabled("ccm.bitable.workbench.new.enable")
      val fragment = if (useNewBitableWorkbench)
        BitableTabFragment()
      else
        BitableHomeFragment()
      fragment.setFromSource(fromSource)
      fragment.setUseNewWorkbench(useNewBitableWorkbench)
      fragment.setup(MainTabPage(this), null)
      supportFragmentManager
        .beginTransaction()
        .replace(R.id.fragment_container, fragment)
        .commitNowAllowingStateLoss()
    }


  }

  /**
   * Returns the plain context when the hook is disabled; otherwise it records the event, logs it
   * and returns the language-wrapped context.
   */
  override fun createConfigurationContext(configuration: Configuration): Context {
    val context = super.createConfigurationContext(configuration)
    if (LanguageServiceImpl.isHookDisabled()) return context
    LanguageManager.getInstance().getMonitor().onEvent("lancet_hook_create_configuration", context)
    ComponentLogger.record(
      "modules/biz/ccm/business/contentmanager/lark-impl/",
      "BitableHomeActivity",
      "75"
    )
    Log.i("LanguageHooker", "hook createConfigurationContext")
    return LanguageManager.getInstance().getContextWrapper().wrap(context)
  }
}// end class
