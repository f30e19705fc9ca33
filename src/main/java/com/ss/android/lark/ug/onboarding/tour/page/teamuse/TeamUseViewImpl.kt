/*
 * Finds the team-use page's title bar and two cards under a given root view, bolds the title and
 * routes card clicks to the delegate. The click listeners read viewDelegate when a click happens,
 * so create and setViewDelegate may run in either order. Clicks made before a delegate is set are
 * dropped.
 */
package com.ss.android.lark.ug.onboarding.tour.page.teamuse

import android.graphics.Typeface
import android.view.View
import androidx.cardview.widget.CardView
import com.norriren.framework.mvp.IView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.ug.onboarding.tour.page.teamuse.TeamUseContract.TeamUseView.TeamUseViewDelegate
import com.ss.android.lark.ui.CommonTitleBar

class TeamUseViewImpl(private val rootView: View) : TeamUseContract.TeamUseView {

    private var titleBar: CommonTitleBar? = null
    private var upgradeTeamView: View? = null
    var joinTeamView: View? = null

    var viewDelegate: TeamUseViewDelegate? = null

    /**
     * findViewById returns null for an id missing from rootView, and the safe calls in
     * bindListeners then skip that view.
     */
    private fun bindViews() {
        titleBar = rootView.findViewById(R.id.title_bar)
        upgradeTeamView = rootView.findViewById<CardView>(R.id.upgrade_team)
        joinTeamView = rootView.findViewById<CardView>(R.id.join_team)
    }

    private fun bindListeners() {
        titleBar?.setMainTitleTextStyle(Typeface.BOLD)
        upgradeTeamView?.setOnClickListener {
            viewDelegate?.onUpgradeTeamClick()
        }
        joinTeamView?.setOnClickListener {
            // The context is read from the card when it is clicked.
            viewDelegate?.onJoinTeamClick(joinTeamView?.context)
        }
    }

    override fun create() {
        bindViews()
        bindListeners()
    }

    override fun destroy() {
    }

    /**
     * A delegate of another type throws ClassCastException here, while null clears the delegate.
     */
    override fun setViewDelegate(viewDelegate: IView.IViewDelegate?) {
        this.viewDelegate = viewDelegate as TeamUseViewDelegate?
    }
}
