/*
 * Shows the detail screen for one recording session, found by a token in the launch intent, and
 * hands that session to a view model and up to four UI assems. onCreate reads the token and looks
 * the session up in the recording manager. If no session matches, it finishes at once. The
 * activity finishes when the view model's display mode becomes the floating window, or when the
 * session state becomes Uploading or IDLE. A back press switches the session to the floating
 * window, as do a stop while another activity without ForbiddenMini is on top and a destruction
 * not started by finish. A session that has not started is terminated on stop instead.
 */
package com.ss.android.lark.mm.module.recordv2.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ss.android.lark.assem.arch.extensions.assemViewModel
import com.ss.android.lark.assem.arch.extensions.assemble
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mm.depend.MmDependencyHolder
import com.ss.android.lark.mm.logger.MmLogger
import com.ss.android.lark.mm.module.minifloatwindow.utils.ForbiddenMini
import com.ss.android.lark.mm.module.recordv2.MmRecordingManager
import com.ss.android.lark.mm.module.recordv2.core.MmRecordingSession
import com.ss.android.lark.mm.module.recordv2.core.MmRecordingSessionImpl
import com.ss.android.lark.mm.module.recordv2.core.RecordingDisplayMode
import com.ss.android.lark.mm.module.recordv2.core.state.MmRecordingSessionState
import com.ss.android.lark.mm.module.recordv2.ui.activity.subtitle.RecordingSubtitleAssem
import com.ss.android.lark.mm.module.recordv2.ui.activity.tips.RecordingTipsAssem
import com.ss.android.lark.mm.module.recordv2.ui.activity.title.RecordingTitleAssem
import com.ss.android.lark.mm.module.recordv2.ui.activity.toolbar.RecordingToolbarAssem
import com.ss.android.lark.mm.module.recordv2.ui.activity.vm.MmRecordingVMState
import com.ss.android.lark.mm.module.recordv2.ui.activity.vm.MmRecordingVm
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.utils.LarkContext
import dagger.hilt.android.dwarf.DwarfInjectPoint

/**
 *  录音详情页面
 *
 */
@ForbiddenMini
@DwarfInjectPoint(parent = ActivityComponent::class)
class MmRecordingDetailActivity2 : Hilt_MmRecordingDetailActivity2(), ActivityHost {

    companion object {

        private const val TAG = "MmRecording_DetailActivity"
        private const val TOKEN_STRING_BUNDLE_KEY = "token_string_extra"

        @JvmStatic
        fun start(context: Context, token: String) {
            val intent = Intent(context, MmRecordingDetailActivity2::class.java)
            // A context that is not an Activity has no task to join, so starting an activity from
            // it needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(TOKEN_STRING_BUNDLE_KEY, token)
            SessionHelper.attachSession(intent, LarkContext.getApplication())
            context.startActivity(intent)
        }
    }

    override fun provideUserSession(): UserSession = SessionHelper.userSessionOf(this)

    // 标记是否是自己主动结束
    private var isFinishActivity = false

    // 当前录制session
    var session = MmRecordingSessionImpl.Builder().build() as MmRecordingSession
    /**
     * Filled from the intent extra in initData; a missing extra leaves it empty.
     */
    private var token = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MmLogger.info(TAG, "onCreate")
        setContentView(R.layout.mm_record_detail_activity)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        initStatusAndNavigationBar()
        val rootView = findViewById<ConstraintLayout>(R.id.recordRootView)
        updateStatusNavBarPadding(rootView)
        // Runs after setContentView because the assems bind to view ids in the inflated layout.
        initData(intent)
        // If initData finished early, this first access creates the view model around the
        // placeholder session built at field initialisation.
        recordingVM.showNoAsrQuotaToastIfNeeded()
    }

    /**
     * The factory reads session only when the view model is first created, so session must be
     * replaced before recordingVM is first touched; initData does this before calling initVM.
     */
    private val recordingVM by assemViewModel<MmRecordingVm>(factoryProducer = {
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MmRecordingVm(session) as T
            }
        }
    })

    private fun initData(intent: Intent?) {
        token = intent?.getStringExtra(TOKEN_STRING_BUNDLE_KEY).orEmpty()
        // When no session matches, the activity finishes and returns here, so no view model
        // subscriptions or assems are set up.
        session = MmRecordingManager.getInstance().findSessionByToken(token) ?: run {
            MmLogger.error("MmRecordingDetailActivity2", "can't find session by token:$token")
            finish()
            return
        }
        initVM()

        assemble {
            uiContentAssem(this@MmRecordingDetailActivity2) {
                assemClass(RecordingTitleAssem::class)
                id(R.id.recordTitleBar)
            }
            // The tips banner is added only when base info reports this device as the recording
            // device; null base info skips it.
            if (recordingVM.getBaseInfo()?.isRecordingDevice() == true) {
                uiContentAssem(this@MmRecordingDetailActivity2) {
                    assemClass(RecordingTipsAssem::class)
                    id(R.id.recordBanner)
                }
            }
            // The subtitle and toolbar assems both attach to the root view id rather than to a
            // dedicated container.
            uiContentAssem(this@MmRecordingDetailActivity2) {
                assemClass(RecordingSubtitleAssem::class)
                id(R.id.recordRootView)
            }

            uiContentAssem(this@MmRecordingDetailActivity2) {
                assemClass(RecordingToolbarAssem::class)
                id(R.id.recordRootView)
            }
        }
    }

    private fun initVM() {
        MmLogger.info(TAG, "initVM")
        recordingVM.init()
        recordingVM.selectSubscribe(MmRecordingVMState::displayMode) {
            MmLogger.info(TAG, "displayMode change to $it")
            if (it == RecordingDisplayMode.FLOAT_WINDOW) {
                // 切换到悬浮窗后直接结束页面
                finish()
            }
        }
        // Both Uploading and IDLE close the page; other states leave it open.
        recordingVM.selectSubscribe(MmRecordingVMState::sessionState) {
            if (it == MmRecordingSessionState.Uploading) {
                finish()
            }
            if (it == MmRecordingSessionState.IDLE) {
                finish()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // A null recordingInfo skips the termination check and falls through to the
        // floating-window logic.
        val sessionState = session.recordingInfo()
        if (sessionState != null) {
            if (!sessionState.isStarted()) {
                MmLogger.info("MmRecordingDetailActivity2", "onStop, terminateSession ${session.sessionId()}")
                session.terminateSession()
                return
            }
        }

        // 当前界面如果允许悬浮窗显示的话，进入悬浮窗
        val topActivity = MmDependencyHolder.getDependency().lifecycleDependency.currentActivity() ?: return
        val clazz = topActivity.javaClass
        // This activity itself carries ForbiddenMini, so a stop while it is still the current
        // activity does not switch to the floating window.
        val forbiddenForFloatWindow: ForbiddenMini? = clazz.getAnnotation(ForbiddenMini::class.java)
        if (forbiddenForFloatWindow == null) {
            session.changeDisplayMode(RecordingDisplayMode.FLOAT_WINDOW, true)
        }
    }

    /**
     * super is not called, so back does not finish directly; the display-mode change makes the
     * displayMode subscription in initVM call finish.
     */
    override fun onBackPressed() {
        // 用户主动返回，进入悬浮窗
        session.changeDisplayMode(RecordingDisplayMode.FLOAT_WINDOW, true)
    }

    override fun finish() {
        // Lets onDestroy tell this activity's own finish, including those triggered by the view
        // model subscriptions, apart from a destruction made by the system.
        isFinishActivity = true
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // 非主动结束的，结束时检查一次，进入悬浮窗
        if (!isFinishActivity) {
            session.changeDisplayMode(RecordingDisplayMode.FLOAT_WINDOW, true)
        }
    }
}
