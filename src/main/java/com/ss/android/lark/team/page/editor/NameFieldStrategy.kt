/*
 * Sets up the team editor for the name field: a 60 character limit, its own hint, and required. It
 * reads team.name and saves through TeamService.updateTeamName with the team's id, passing the
 * caller's callback straight through for the TeamResult.
 */
package com.ss.android.lark.team.page.editor

import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.entity.TeamResult
import com.ss.android.lark.team.service.TeamService

class NameFieldStrategy(
    private val teamService: TeamService
) : TeamFieldStrategy {
    override val hintResId: Int
        get() = R.string.Project_MV_AsteriskTeamName

    override val maxLength: Int
        get() = 60

    override fun getCurrentValue(team: Team): String {
        return team.name
    }

    override fun isRequired(): Boolean {
        return true
    }

    override fun updateValue(team: Team, newValue: String, callback: IGetDataCallback<TeamResult>) {
        teamService.updateTeamName(team.id, newValue, callback)
    }
}
