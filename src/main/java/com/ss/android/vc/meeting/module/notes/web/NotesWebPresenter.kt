/*
 * Links a notes model to its view. At construction it registers a callback on the model that
 * forwards content, layout and display-mode events to the view. The activity calls create and then
 * start, and routes back presses here. destroy releases the view and unregisters the callback.
 */
package com.ss.android.vc.meeting.module.notes.web

import com.norriren.framework.mvp.BasePresenter
import com.norriren.framework.mvp.IView
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.meeting.module.notes.web.NotesWebContract.NotesWebModel
import com.ss.android.vc.meeting.module.notes.web.NotesWebContract.NotesWebModel.NotesWebModelCallback
import com.ss.android.vc.meeting.module.notes.web.NotesWebContract.NotesWebView
import com.ss.android.vc.meeting.module.notes.web.NotesWebContract.NotesWebView.NotesWebViewDelegate

class NotesWebPresenter(model: NotesWebModel,
                        view: NotesWebView) : BasePresenter<NotesWebModel, NotesWebView>(
        model, view) {
    /**
     * Declared before the init block because Kotlin runs initializers in order, and init registers
     * this callback.
     */
    private val modelCallback = createModelCallback()

    init {
        model.registerCallback(modelCallback)
    }

    override fun createViewDelegate(): IView.IViewDelegate {
        return buildViewDelegate()
    }

    override fun destroy() {
        super.destroy()

        getView()?.release()
        // Without this call the model would keep a reference to the callback, and through it to
        // this presenter.
        getModel()?.unregisterCallback(modelCallback)
    }

    fun start() {
        getView()?.showNotes()
    }

    fun handleBackPressed() {
        // Back presses that reach the presenter always close the activity.
        getView()?.finishActivity()
    }

    protected open fun buildViewDelegate(): NotesWebViewDelegate {
        return NotesWebViewDelegateImpl()
    }

    fun createModelCallback(): NotesWebModelCallback {
        return NotesWebModelCallbackImpl()
    }

    inner class NotesWebModelCallbackImpl : NotesWebModelCallback {
        override fun onContentLoaded() {
            // Content loading triggers a refresh, while start is what shows the notes the first
            // time.
            getView()?.refreshNotes()
        }

        override fun onLayoutChanged(top: Int, right: Int, bottom: Int) {
            getView()?.updateLayout(top, right, bottom)
        }

        override fun onDisplayModeChanged(oldMode: DisplayMode, newMode: DisplayMode) {
            getView()?.switchDisplayMode(oldMode, newMode)
        }

    }

    inner class NotesWebViewDelegateImpl : NotesWebViewDelegate {
        /**
         * Gives the delegate a fixed name when it is printed.
         */
        override fun toString(): String {
            return "NotesWebViewDelegate"
        }

    }
}
