package com.ss.android.vc.meeting.module.sidebar

import android.app.Activity
import android.content.res.Configuration
import android.view.View
import android.view.ViewGroup
import com.ss.android.vc.meeting.module.base.content.MeetingContentHost

/**
 * A sidebar summary's view in the meeting screen: its content view, built on demand, and the
 * sidebar's lifecycle. Its dependency D is what the view reads and tells.
 */
abstract class BaseSummaryView<D>(protected val rootView: ViewGroup, private val host: MeetingContentHost) {
    var viewDependency: D? = null

    fun getActivity(): Activity? = host.getActivity()

    abstract fun onPresenterCreate()
    abstract fun onShow()
    abstract fun onHidden()
    abstract fun onViewAttached(view: View?)
    abstract fun onViewDetached(view: View?)
    abstract fun releaseWidget()
    abstract fun getContentView(): View?
    abstract fun clearContent()
    abstract fun setContentHeight(height: Int)

    open fun onConfigurationChanged(newConfig: Configuration?) {}
}
