/*
 * Shows a blocking page whose content fragment is chosen by an integer no-permission type, and
 * keeps it in front until the user switches account or logs out. startUi builds the launch intent.
 * onCreate and onNewIntent both read the type and action from it and pass them to setupFragment,
 * which reuses the fragment tagged with that type or creates one. While alive, the activity
 * listens for user-switch events and registers an ActivityStartObserver; either can call
 * killSelfAndRelaunch. inSwitchProgress suppresses relaunches during a switch, and killSelf
 * decides whether onDestroy releases NoPermissionModuleManager.
 */
package com.ss.android.lark.conditional.access.nopermission.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Space
import android.view.View
import android.widget.TextView
import com.norriren.component.universe_design.dialog.UDListDialogController
import com.norriren.component.universe_design.dialog.actionpanel.UDActionPanelBuilder
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle
import com.ss.android.lark.conditional.access.dependency.AccessDependency
import com.ss.android.lark.conditional.access.report.NoPermissionReporter
import com.ss.android.lark.conditional.access.nopermission.manager.NoPermissionModuleManager
import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction
import com.ss.android.lark.conditional.access.utils.NoPermissionType
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchBeginEvent
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchFailedEvent
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchListener
import com.ss.android.lark.passport.signinsdk_api.feature.listener.userswitch.UserSwitchSuccessEvent
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.security.compliance.infra.view.ViewFitUtils
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import dagger.hilt.android.dwarf.DwarfInjectPoint
import javax.inject.Inject

@DwarfInjectPoint(parent = ActivityComponent::class)
class NoPermissionActivity : Hilt_NoPermissionActivity(), View.OnClickListener,
    UserSwitchListener,
    ActivityHost {

    @Inject
    lateinit var noPermissionModuleManager: NoPermissionModuleManager
    @Inject
    lateinit var dependency: AccessDependency
    /**
     * Raw type from the intent, 0 when absent. onActivityResult also uses it as the fragment tag,
     * so it must match the type last passed to setupFragment.
     */
    var mNoPermissionType = 0
    private var extraBundle: Bundle? = null
    private var tvSwitchUser: TextView? = null

    val observer = ActivityStartObserver(this)
    /**
     * Set only by killSelfAndRelaunch; it tells onDestroy to skip release because the manager is
     * relaunching the page.
     */
    private var killSelf = false
    /**
     * True from onUserSwitchBegin until the switch succeeds or fails. ActivityStartObserver reads
     * it, and onCreate and onNewIntent reset it.
     */
    var inSwitchProgress = false

    companion object {
        private const val TAG = "SecurityPolicy_NoPermissionActivity"

        fun startUi(
            context: Context,
            noPermissionType: NoPermissionType,
            extra: Bundle,
            userSession: UserSession
        ) {
            ScsLogger.info(
                TAG,
                "startUi: extra: $extra, type: ${noPermissionType.value}"
            )
            val intent = Intent(context, NoPermissionActivity::class.java)
            SessionHelper.attachToIntent(intent, userSession)
            intent.putExtra("unauthorized_type", noPermissionType.value)
            intent.putExtra("biz_extra", extra)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // Marks this page as not coverable, so ActivityStartObserver and onUserSwitchFailed
            // never relaunch it because of its own start.
            intent.putExtra("can_be_covered", false)
            context.startActivity(intent)
        }
    }

    override fun onClick(v: View?) {
        if (v == tvSwitchUser) {
            ScsLogger.info(TAG, "tvSwitchUser onClick")
            showSwitchActionPanel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScsLogger.info(TAG, "onCreate")
        UIUtils.setStatusBarTransparent(this)
        inSwitchProgress = false
        noPermissionModuleManager.markShowing()
        setContentView(R.layout.scs_activity_no_permission)
        overridePendingTransition(0, 0)
        // A type that matches no NoPermissionType value makes setupFragment log an error and
        // finish the activity.
        mNoPermissionType = intent.getIntExtra("unauthorized_type", 0)
        extraBundle = intent.getBundleExtra("biz_extra")
        val action = extraBundle?.getParcelable<InternalSecurityAction>("param_action")
        tvSwitchUser = findViewById(R.id.tv_switch)
        tvSwitchUser?.setOnClickListener(this)
        setupFragment(mNoPermissionType, action)
        ScsLogger.info(TAG, "registerUserSwitchListener")
        // Both registrations are undone in onDestroy. The observer is also removed early on switch
        // success and on logout success.
        dependency.getPassportDependency().registerUserSwitchListener(this)
        AppLifecycle.getInstance().addListener(observer)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        inSwitchProgress = false
        this.setIntent(intent)
        noPermissionModuleManager.markShowing()
        // A null intent yields type 0 and a null action.
        mNoPermissionType = intent?.getIntExtra("unauthorized_type", 0) ?: 0
        extraBundle = intent?.getBundleExtra("biz_extra")
        val action = extraBundle?.getParcelable<InternalSecurityAction>("param_action")
        ScsLogger.info(
            TAG,
            "onNewIntent, type: $mNoPermissionType, extra: $action"
        )
        setupFragment(mNoPermissionType, action)
    }

    private fun showSwitchActionPanel() {
        val items = listOf(getString(R.string.Lark_Conditions_SwitchAccount), getString(R.string.Lark_Conditions_Return))
        UDActionPanelBuilder(this)
            .title(getString(R.string.Lark_Conditions_Action))
            .items(items)
            .itemClickListener(object : UDListDialogController.OnItemClickListener {
                override fun onItemClick(position: Int) {
                    val callback = LogoutCallback(this@NoPermissionActivity)
                    // Position 0 is the first item, switch account. Any other position logs out
                    // with a LogoutCallback, which unregisters the observer, releases the manager
                    // and finishes on success.
                    if (position == 0) {
                        NoPermissionReporter.reportClick("switch_organization", mNoPermissionType)
                        ScsLogger.info(TAG, "switch user click")
                        dependency.getPassportDependency().switchUser(this@NoPermissionActivity)
                    } else {
                        NoPermissionReporter.reportClick("log_out", mNoPermissionType)
                        ScsLogger.info(TAG, "logout click")
                        dependency.getPassportDependency().logout(this@NoPermissionActivity, callback)
                    }
                }
            })
            .addActionButton(R.id.ud_dialog_btn_cancel, getString(R.string.Lark_Conditions_CancelButton), null)
            .show()
    }

    /**
     * Restores system-window insets. setupFragment calls it before adding each new fragment, which
     * undoes adaptFullScreenWebView.
     */
    private fun fixUI() {
        findViewById<FrameLayout>(R.id.baseLayout).fitsSystemWindows = true
        ViewFitUtils.fitSystemWindows(findViewById<Space>(R.id.spaceTop))
    }

    /**
     * Lets the layout extend under the system bars. It stays that way until setupFragment next
     * creates a fragment and calls fixUI.
     */
    fun adaptFullScreenWebView() {
        findViewById<FrameLayout>(R.id.baseLayout).fitsSystemWindows = false
        ViewFitUtils.fitFullScreen(findViewById<Space>(R.id.spaceTop))
    }

    private fun setupFragment(unauthorizedType: Int, actionExtra: InternalSecurityAction?) {
        ScsLogger.info(
            TAG,
            "setupFragment, type: $unauthorizedType"
        )
        // Fragments are tagged with the type's decimal string, for example type 3 becomes "3", so
        // a repeated type finds the existing fragment.
        val foundFragment = supportFragmentManager.findFragmentByTag(unauthorizedType.toString())

        // Only a NoPermissionFragment is reused. A fragment of another class with that tag falls
        // through and is replaced below.
        if (foundFragment != null && foundFragment is NoPermissionFragment) {
            // If the fragment has no arguments bundle, the new action is not stored, but
            // initAction still runs.
            foundFragment.arguments?.putParcelable("param_action", actionExtra)
            foundFragment.initAction()
            return
        }
        val fragment = when (unauthorizedType) {
            NoPermissionType.NETWORK.value -> NetworkNoPermissionFragment()
            NoPermissionType.MFA.value -> MFANoPermissionFragment()
            NoPermissionType.DEVICE_STATE.value -> DeviceStateNoPermissionFragment()
            NoPermissionType.DEVICE_OWNER.value -> DeviceOwnerNoPermissionFragment()
            NoPermissionType.DEVICE_OWNER_V2.value -> DeviceOwnerNoPermissionV2Fragment()
            NoPermissionType.DEVICE_CREDIBILITY.value -> DeviceCredibilityNoPermissionFragment()
            NoPermissionType.DEVICE_OS.value -> DeviceOSNoPermissionFragment()
            NoPermissionType.DEVICE_TERMINAL.value -> DeviceTerminalNoPermissionFragment()
            NoPermissionType.DEVICE_AUTHENTICATION.value -> DeviceAuthenticationNoPermissionFragment()
            NoPermissionType.UNKNOWN.value -> UnknownNoPermissionFragment()
            else -> null
        }
        if (fragment != null) {
            // A show is reported only when a fragment is created, not when an existing one is
            // reused.
            NoPermissionReporter.reportShow(unauthorizedType)
            val args = Bundle().apply {
                putParcelable("param_action", actionExtra)
            }
            // The fragment receives the activity's user session next to the action, matching
            // provideUserSession.
            SessionHelper.attachToBundle(args, SessionHelper.getUserSession(this))
            fragment.arguments = args
            fixUI()
            // commitNowAllowingStateLoss runs the replace synchronously and does not throw after
            // state is saved, so a call from onNewIntent works in that case.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, unauthorizedType.toString())
                .commitNowAllowingStateLoss()
        } else {
            ScsLogger.error(TAG, "Unknown No Permission Type !!")
            finish()
        }
    }

    override fun onUserSwitchFailed(context: UserSwitchFailedEvent) {
        super.onUserSwitchFailed(context)
        inSwitchProgress = false
        ScsLogger.info(TAG, "onUserSwitchFailed")
        // Uses the same coverable/passport test as ActivityStartObserver, applied to the current
        // top activity. With no top activity, cover stays true and the page is relaunched.
        val activity = AppLifecycle.getInstance().getTopActivity()
        var cover = true
        var isPassportActivity = false
        if (activity != null) {
            isPassportActivity = dependency.getPassportDependency().isPassportActivity(activity)
            cover = activity.intent.getBooleanExtra("can_be_covered", true)
        }
        if (cover && !isPassportActivity) {
            killSelfAndRelaunch()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ScsLogger.info(TAG, "onActivityResult: $requestCode, $resultCode")
        // For this request code, any result forwards the event to the current fragment if it is a
        // NoPermissionFragment.
        if (requestCode == 9999) {
            val fragment = supportFragmentManager.findFragmentByTag(mNoPermissionType.toString())
            if (fragment != null && fragment is NoPermissionFragment) {
                fragment.handleEvent("device_apply_view_back")
            }
        }
        // For this code the event is forwarded only on RESULT_OK and only to a
        // DeviceOwnerNoPermissionV2Fragment.
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            val fragment = supportFragmentManager.findFragmentByTag(mNoPermissionType.toString())
            if (fragment != null && fragment is DeviceOwnerNoPermissionV2Fragment) {
                fragment.handleEvent("device_apply_view_back")
            }
        }
    }

    // Back navigation is blocked on this page; it is only logged.
    override fun onBackPressed() {
        ScsLogger.info(TAG, "back button pressed")
    }

    override fun onUserSwitchBegin(context: UserSwitchBeginEvent) {
        super.onUserSwitchBegin(context)
        ScsLogger.info(TAG, "onUserSwitchBegin")
        // Set so that ActivityStartObserver ignores starts caused by the switch flow until it
        // succeeds or fails.
        inSwitchProgress = true
    }

    fun killSelfAndRelaunch() {
        ScsLogger.info(TAG, "killSelfAndRelaunch")
        // Set before finish so that onDestroy, which runs after this call, skips release and
        // leaves the manager to relaunch.
        killSelf = true
        finish()
        noPermissionModuleManager.relaunch()
    }

    override fun onDestroy() {
        ScsLogger.info(TAG, "onDestroy")
        // Any destroy not started by killSelfAndRelaunch releases the manager, including one the
        // system initiates.
        if (killSelf) {
            ScsLogger.info(TAG, "kill by self, not release")
        } else {
            ScsLogger.info(TAG, "not kill by self, need release")
            noPermissionModuleManager.release()
        }
        ScsLogger.info(TAG, "unregisterUserSwitchListener")
        // Unregistering here stops switch events and activity starts from reaching a destroyed
        // activity.
        dependency.getPassportDependency().unregisterUserSwitchListener(this)
        AppLifecycle.getInstance().removeListener(observer)
        super.onDestroy()
    }

    override fun onUserSwitchSuccess(context: UserSwitchSuccessEvent) {
        ScsLogger.info(TAG, "onUserSwitchSuccess")
        inSwitchProgress = false
        // The observer is removed before finish so the activities shown after the switch cannot
        // trigger a relaunch.
        AppLifecycle.getInstance().removeListener(observer)
        noPermissionModuleManager.release()
        finish()
    }

    override fun provideUserSession(): UserSession {
        // Returns the session read from this activity by SessionHelper, the same one setupFragment
        // attaches to each fragment.
        return SessionHelper.getUserSession(this)
    }
}
