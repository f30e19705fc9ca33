/*
 * Sets up the team editor for the description field: a 200 character limit, its own hint, and not
 * required. It reads team.description and saves through TeamService.updateTeamDescription with the
 * team's id, passing the caller's callback straight through for the TeamResult.
 */
package com.ss.android.lark.team.page.editor

import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.entity.TeamResult
import com.ss.android.lark.team.service.TeamService

class DescriptionFieldStrategy(
    private val teamService: TeamService
) : TeamFieldStrategy {
    override val hintResId: Int
        get() = R.string.Project_MV_TeamDescriptionHere

    override val maxLength: Int
        get() = 200

    override fun getCurrentValue(team: Team): String {
        return team.description
    }

    override fun isRequired(): Boolean {
        return false
    }

    override fun updateValue(team: Team, newValue: String, callback: IGetDataCallback<TeamResult>) {
        teamService.updateTeamDescription(team.id, newValue, callback)
    }
}
