/*
 * Connects the team-use view to caller-supplied actions. The presenter builds a delegate for the
 * view, and each click the view reports is passed straight to the TeamUseActions dependency
 * without touching the model.
 */
package com.ss.android.lark.ug.onboarding.tour.page.teamuse

import android.content.Context
import com.norriren.framework.mvp.BasePresenter
import com.norriren.framework.mvp.IView
import com.ss.android.lark.ug.onboarding.tour.page.teamuse.TeamUseContract.TeamUseView.TeamUseViewDelegate

class TeamUsePresenter(
    private val model: TeamUseContract.TeamUseModel,
    private val view: TeamUseContract.TeamUseView,
    val dependency: TeamUseActions
) : BasePresenter<TeamUseContract.TeamUseModel, TeamUseContract.TeamUseView>(model, view) {
    protected fun createViewDelegateImpl(): TeamUseViewDelegate {
        return TeamUseViewDelegateImpl()
    }

    /**
     * Builds a fresh TeamUseViewDelegateImpl on each call, typed as the base delegate interface.
     */
    override fun createViewDelegate(): IView.IViewDelegate {
        return createViewDelegateImpl()
    }

    /**
     * Inner so the forwarding methods can reach the outer presenter's dependency.
     */
    private inner class TeamUseViewDelegateImpl : TeamUseViewDelegate {

        override fun onUpgradeTeamClick() {
            dependency.onUpgradeTeamClick()
        }

        override fun onJoinTeamClick(context: Context?) {
            dependency.onJoinTeamClick(context)
        }
    }

    interface TeamUseActions {
        fun onUpgradeTeamClick()
        fun onJoinTeamClick(context: Context?)
    }
}
