package com.ss.android.vc.meeting.module.multi

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.integrator.im.VcCallChecker
import com.ss.android.vc.common.base.BaseActivity
import com.ss.android.vc.common.log.VcLogger
import com.ss.android.vc.common.utils.MainThreadExecutor
import com.ss.android.vc.meeting.framework.manager.MeetingManager
import com.ss.android.vc.meeting.framework.meeting.Meeting
import com.ss.android.vc.meeting.module.alertinfo.AlertInfoPresenter
import com.ss.android.vc.meeting.module.alertinfo.AlertInfoPushReceiver
import com.ss.android.vc.meeting.module.alertinfo.AlertInfoViewControl
import com.ss.android.vc.meeting.module.alertinfo.CodeInterviewControl
import com.ss.android.vc.meeting.module.MeetingModule
import com.ss.android.vc.meeting.module.VcRootViewControl
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.mvptemp.MeetingService
import com.ss.android.vc.meeting.module.myaisummary.after.VCMeetingEndAIActivity
import com.ss.android.vc.meeting.module.myaisummary.after.VCMeetingEndAIFragment
import com.ss.android.vc.meeting.module.myaisummary.sidebar.AiSummaryControl
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider
import com.ss.android.vc.meeting.module.topbar.TopBarControl
import com.ss.android.vc.meeting.module.topbar.TopBarPresenter
import com.ss.android.vc.meeting.module.topbar.TopBarRouter
import com.ss.android.vc.meeting.module.topbar.TopBarViewControl
import com.ss.android.vc.net.call.GetMeetingAISummaryCall

/**
 * The in-meeting screen. It joins the meeting named by the intent, gives the meeting's services
 * (the folding service, the alert module that shows the meeting server's messages, the top bar, the AI summary sidebar) to the views
 * and dialogs shown over it, and watches the network for the cellular-data tip. The call's audio
 * and video are the meeting engine's, which is not in this build: the render area stays empty.
 * Leave ends the meeting and opens the meeting-end page.
 */
open class ByteRTCMeetingActivity : BaseActivity() {
    @JvmField
    var networkChangedReceiver: BroadcastReceiver? = null

    @JvmField
    val mCheckNetworkStatusTask: Runnable = MobileDataTipsChecker(this)

    var meeting: Meeting? = null
        private set
    private var foldingService: FoldingService? = null
    private var alertControl: CodeInterviewControl? = null
    private var alertPresenter: AlertInfoPresenter? = null
    var topBarPresenter: TopBarPresenter? = null
        private set
    private var visitorChatId: String? = null

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreate_(savedInstanceState)
    }

    open fun onCreate_(savedInstanceState: Bundle?) {
        setContentView(R.layout.vc_activity_meeting)
        val meetingId = intent.getStringExtra(EXTRA_MEETING_ID).orEmpty()
        val meeting = MeetingManager.getInstance().startMeeting(meetingId)
        this.meeting = meeting
        findViewById<TextView>(R.id.vc_meeting_leave).setOnClickListener { leaveMeeting() }
        foldingService = FoldingService(meeting).also {
            it.onCreateService()
            ModuleProvider.register(this, it)
            it.startCollecting(this)
        }
        val meetingService = MeetingService(meeting)
        alertControl = CodeInterviewControl(meetingService).also {
            ModuleProvider.register(this, it)
            alertPresenter = AlertInfoPresenter(it, AlertInfoViewControl(this)).apply { create() }
        }
        AlertInfoPushReceiver.ensureRegistered()
        val root = findViewById<ViewGroup>(android.R.id.content)
        val topBarControl = TopBarControl(meetingService)
        val topBarView = TopBarViewControl(root)
        topBarPresenter = TopBarPresenter(root, topBarControl, topBarView, TopBarRouter(this, topBarControl)).also {
            topBarView.presenter = it
            it.create()
            it.refreshTopBar()
        }
        val meetingModule = MeetingModule(meetingService)
        val summary = AiSummaryControl(meetingModule, VcRootViewControl(this, meetingModule))
        findViewById<View>(R.id.vc_meeting_ai).setOnClickListener {
            summary.setSummaryVisible(!summary.isAiSummaryVisible())
            if (summary.isAiSummaryVisible()) summary.onAiPanelClick()
        }
        visitorChatId = intent.getStringExtra(EXTRA_VISITOR_CHAT_ID)?.also { VcCallChecker.register(it) }
        MainThreadExecutor.post(NetworkReceiverRegistrar(this))
        VcLogger.info(TAG, "[onCreate]", "meeting=$meetingId")
    }

    /** Ends the meeting and opens the meeting-end page with the meeting's AI summary, once the meeting server answers. */
    fun leaveMeeting() {
        val meetingId = meeting?.meetingId ?: return
        MeetingManager.getInstance().endMeeting(meetingId)
        GetMeetingAISummaryCall(meetingId, GetMeetingAISummaryCall.Companion.ActionType.OPEN).send { summary ->
            startActivity(Intent(this, VCMeetingEndAIActivity::class.java)
                .putExtra(VCMeetingEndAIFragment.EXTRA_MEETING_ID, meetingId)
                .putExtra(VCMeetingEndAIFragment.EXTRA_SUMMARY, summary?.content))
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        topBarPresenter?.dispatchConfigurationChanged(newConfig)
    }

    final override fun onDestroy() {
        onDestroy_()
        super.onDestroy()
    }

    open fun onDestroy_() {
        networkChangedReceiver?.let {
            try {
                applicationContext.unregisterReceiver(it)
            } catch (e: IllegalArgumentException) {
                VcLogger.error(TAG, "[onDestroy]", e.message)
            }
        }
        networkChangedReceiver = null
        foldingService?.let {
            ModuleProvider.unregister(this, it)
            it.onDestroyService()
        }
        foldingService = null
        alertControl?.let { ModuleProvider.unregister(this, it) }
        alertControl = null
        alertPresenter?.destroy()
        alertPresenter = null
        topBarPresenter?.destroy()
        topBarPresenter = null
        visitorChatId?.let { VcCallChecker.unregister(it) }
    }

    companion object {
        const val TAG = "ByteRTCMeetingActivity"
        const val EXTRA_MEETING_ID = "meeting_id"
        /** Set when this user joins as a visitor: the meeting's chat, where shortcuts are taken away. */
        const val EXTRA_VISITOR_CHAT_ID = "visitor_chat_id"
    }
}
