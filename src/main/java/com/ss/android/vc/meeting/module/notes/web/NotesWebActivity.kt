/*
 * Hosts the meeting notes web page for one meeting, found by the id carried in the launch intent.
 * Each creation or new intent looks up the meeting, rebuilds the docs extension container and
 * replaces the presenter, which then shows the notes inside the root view. If the id or the
 * meeting is missing, the activity finishes. Touch, key, back, configuration and activity-result
 * events go to the docs extensions first, and normal handling runs only when the extensions do not
 * consume them. Back presses the extensions ignore go to the newest registered handler, or to the
 * presenter if there is none.
 */
package com.ss.android.vc.meeting.module.notes.web

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout

import com.bytedance.ee.bear.facade.common.ExtensionActivityImpl
import com.bytedance.ee.bear.facade.common.FragmentExtension
import com.bytedance.ee.bear.facade.common.ActivityExtensionContainer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.StatusBarUtil
import com.ss.android.vc.common.base.BaseActivity
import com.ss.android.vc.common.log.VcLogger
import com.ss.android.vc.common.utils.ActivityStarter
import com.ss.android.vc.common.utils.DeviceUtils2
import com.ss.android.vc.dependency.MeetingInfoProvider
import com.ss.android.vc.meeting.basedialog.fullscreen.BackPressedHandler
import com.ss.android.vc.meeting.framework.meeting.Meeting
import com.ss.android.vc.meeting.module.notes.web.NotesWebContract.NotesWebModel
import com.ss.android.vc.service.meeting.MeetingRegistry
import com.ss.android.vc.net.service.VCFunctionSwitchService

import java.util.concurrent.CopyOnWriteArrayList

open class NotesWebActivity : BaseActivity(), ActivityExtensionContainer {
    /**
     * Last orientation seen by onConfigurationChanged. It starts at 0 (undefined), so the first
     * change to portrait or landscape always re-runs adjustLayout.
     */
    private var oldOrientation = 0
    /**
     * Stays null until createActivityExtensions finds an extension factory. Until then, every
     * forwarding method below does nothing or falls back to the default behaviour.
     */
    private var docComponentActivityExtensions: ExtensionActivityImpl? = null
    /**
     * Copy-on-write, so a handler can register or unregister itself while a back press is being
     * dispatched. The last element is the one that receives back presses.
     */
    private val backPressedHandlers: MutableList<BackPressedHandler> = CopyOnWriteArrayList()

    private var meeting: Meeting? = null
    private var presenter: NotesWebPresenter? = null
    private var rootView: ViewGroup? = null

    /**
     * Returns false when the intent has no meeting id or no registered meeting matches it, and the
     * caller then finishes the activity. A new presenter is built only when rootView is set and
     * the meeting's notes module is a NotesWebModel.
     */
    private fun init(intent: Intent?): Boolean {
        val meetingId = intent?.getStringExtra(KEY_MEETING_ID)
        if (meetingId == null) {
            VcLogger.log(TAG, "init", "meetingId is null")
            return false
        }

        meeting = MeetingRegistry.findMeeting(meetingId)
        if (meeting == null) {
            VcLogger.log(TAG, "init", "meeting($meetingId) is null")
            return false
        }

        // The previous presenter is destroyed before a new one is built, so repeated intents do
        // not leave its model callback registered.
        presenter?.destroy()
        // If no docs dependency or factory is available, the container from an earlier call is
        // kept.
        createActivityExtensions()
        // rootView is assigned in onCreate before init runs, so onNewIntent reuses the same view.
        rootView?.let {
            val model = meeting?.getModules()?.getNotesModule()
            if (model is NotesWebModel) {
                presenter = NotesWebPresenter(model, NotesWebViewImpl(meetingId, it, this))
                presenter?.create()
            }
            presenter?.start()
        }

        return true
    }

    override fun needPadUI(): Boolean {
        return false
    }

    override fun autoAdapterFullScreen(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        VcLogger.log(TAG, "[onCreate]", "")
        super.onCreate(savedInstanceState)

        setContentView(R.layout.vc_activity_notes)
        // init needs rootView, so the layout must be set and looked up before init is called.
        rootView = findViewById(R.id.notes_content)

        if (!init(intent)) {
            finish()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        VcLogger.log(TAG, "[onNewIntent]", "")

        if (!init(intent)) {
            finish()
        }
    }

    override fun onStart() {
        VcLogger.log(TAG, "[onStart]", "")
        super.onStart()

        // Applies the status bar padding each time the activity becomes visible, not only on
        // rotation.
        adjustLayout()
    }

    override fun onResume() {
        VcLogger.log(TAG, "[onResume]", "")
        super.onResume()
    }

    override fun onStop() {
        VcLogger.log(TAG, "[onStop]", "")
        super.onStop()
    }

    override fun onDestroy() {
        VcLogger.log(TAG, "[onDestroy]", "")

        // Releases the view and unregisters the model callback before the base class tears down.
        presenter?.destroy()
        presenter = null

        super.onDestroy()
    }

    /**
     * Order of handling: extensions first, then the newest registered handler, then the presenter,
     * which closes the activity.
     */
    override fun onBackPressed() {
        if (docComponentActivityExtensions?.dispatchBackPressed() == true) {
            return
        }

        // Handlers act as a stack. For example, if A and then B are registered, B handles the
        // press; once B unregisters, A does.
        if (backPressedHandlers.size > 0) {
            backPressedHandlers[backPressedHandlers.size - 1].onBackPressed()
        } else {
            presenter?.handleBackPressed()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Extensions get the result after the base activity has handled it.
        docComponentActivityExtensions?.dispatchActivityResult(requestCode, resultCode, data)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (docComponentActivityExtensions?.dispatchTouchEvent(ev) == true) {
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Landscape hides the status bar unless the device keeps it visible in landscape. Portrait
        // shows it again, and any other orientation leaves the flags as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !DeviceUtils2.keepsStatusBarInLandscape()) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }

        docComponentActivityExtensions?.dispatchConfigurationChanged(newConfig)

        // The padding is recomputed only on a real orientation change, not on every configuration
        // change.
        if (oldOrientation != newConfig.orientation) {
            oldOrientation = newConfig.orientation
            adjustLayout()
        }
    }

    /**
     * Returns null when no extension container exists.
     */
    override fun <T : Any?> findExtension(extensionType: Class<T>): T? {
        return docComponentActivityExtensions?.findExtension(extensionType)
    }

    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (docComponentActivityExtensions?.dispatchKeyEvent(event) == true) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    open fun addExtension(extension: FragmentExtension?) {
        docComponentActivityExtensions?.addExtension(extension)
    }

    open fun removeExtension(extension: FragmentExtension?): Boolean {
        // Reports false when there is no container to remove from.
        return docComponentActivityExtensions?.removeExtension(extension) ?: false
    }

    /**
     * Sets the top padding of the content frame's first child to the status bar height in portrait
     * and 0 in landscape, keeping its other paddings. Does nothing if the content view is not a
     * FrameLayout or has no children.
     */
    private fun adjustLayout() {
        findViewById<View>(android.R.id.content).let contentView@ {
            val frameLayout = (it as? FrameLayout) ?: return@contentView
            if (frameLayout.childCount > 0) {
                // Leave room for the status bar unless the screen is in landscape.
                frameLayout.getChildAt(0)?.setPadding(
                    frameLayout.getChildAt(0).paddingLeft,
                    if (!isLandscape) StatusBarUtil.getStatusBarHeight(this) else 0,
                    frameLayout.getChildAt(0).paddingRight,
                    frameLayout.getChildAt(0).paddingBottom)
            }
        }
    }

    /**
     * Needs a meeting plus both the docs dependency and its extension factory; otherwise
     * docComponentActivityExtensions is left unchanged.
     */
    private fun createActivityExtensions() {
        meeting?.let {
            if (MeetingInfoProvider.getDocsDependency() != null && MeetingInfoProvider.getDocsDependency().getExtensionFactory() != null) {
                docComponentActivityExtensions = MeetingInfoProvider.getDocsDependency().getExtensionFactory().createActivityExtensions(this)
            }
        }
    }

    /**
     * Duplicates are logged and ignored, so a handler cannot sit twice on the stack.
     */
    fun registerBackPressedHandler(backPressedHandler: BackPressedHandler) {
        if (backPressedHandlers.contains(backPressedHandler)) {
            VcLogger.log(TAG, "[registerBackPressedHandler]", "already register")
            return
        }
        backPressedHandlers.add(backPressedHandler)
    }

    fun unregisterBackPressedHandler(backPressedHandler: BackPressedHandler) {
        // Removing a handler that was never registered has no effect.
        backPressedHandlers.remove(backPressedHandler)
    }

    companion object {
        private const val TAG = "NotesWebActivity"
        private const val KEY_MEETING_ID = "meetingId"

        /**
         * Launches the affinity subclass when the new-task-affinity switch is on. A null meetingId
         * makes init fail, so the started activity finishes itself.
         */
        fun start(activity: Activity, meetingId: String?) {
            val context = activity
            ActivityStarter.startActivity(context,
                    Intent(context, if (VCFunctionSwitchService.getNewTaskAffinity())
                        NotesWebActivityAffinity::class.java else
                        NotesWebActivity::class.java).apply {
                        putExtra(KEY_MEETING_ID, meetingId)
                    })
        }
    }
}
