/*
 * Declares the MVP contract for the team-use onboarding page: a view whose delegate receives
 * upgrade-team and join-team clicks, and an empty model.
 */
package com.ss.android.lark.ug.onboarding.tour.page.teamuse

import android.content.Context
import com.norriren.framework.mvp.IModel
import com.norriren.framework.mvp.IView

interface TeamUseContract {
    interface TeamUseView : IView<TeamUseView.TeamUseViewDelegate> {

        interface TeamUseViewDelegate : IView.IViewDelegate {
            fun onUpgradeTeamClick()
            fun onJoinTeamClick(context: Context?)
        }
    }

    interface TeamUseModel : IModel {

    }
}
