package com.ss.android.vc.meeting.module.notes.web

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import com.norriren.framework.mvp.IView
import com.ss.android.vc.meeting.framework.meeting.DisplayMode
import com.ss.android.vc.service.meeting.MeetingRegistry

/** Shows the meeting's notes document in a web view inside the page's notes container. */
class NotesWebViewImpl(private val meetingId: String,
                       private val container: ViewGroup,
                       private val activity: Activity) : NotesWebContract.NotesWebView {
    private var webView: WebView? = null

    override fun create() {
        webView = WebView(activity).also { container.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
    }

    override fun destroy() {
    }

    override fun setViewDelegate(delegate: IView.IViewDelegate?) {
    }

    override fun showNotes() {
        val url = MeetingRegistry.findMeeting(meetingId)?.getModules()?.getNotesModule()?.notesUrl ?: return
        webView?.loadUrl(url)
    }

    override fun updateLayout(top: Int, right: Int, bottom: Int) {
        container.setPadding(container.paddingLeft, top, right, bottom)
    }

    override fun switchDisplayMode(oldMode: DisplayMode, newMode: DisplayMode) {
        webView?.visibility = if (newMode == DisplayMode.ACTIVITY) ViewGroup.VISIBLE else ViewGroup.GONE
    }

    override fun release() {
        webView?.let {
            container.removeView(it)
            it.destroy()
        }
        webView = null
    }

    override fun finishActivity() {
        activity.finish()
    }

    override fun refreshNotes() {
        showNotes()
    }
}
