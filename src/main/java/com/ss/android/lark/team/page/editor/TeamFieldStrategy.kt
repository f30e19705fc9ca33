/*
 * Describes one editable team field: its hint, its length limit and whether it is required. It
 * also defines how to read the field's current value from a Team and how to save a new value
 * asynchronously.
 */
package com.ss.android.lark.team.page.editor

import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.entity.TeamResult

interface TeamFieldStrategy {
    val hintResId: Int
    val maxLength: Int
    fun getCurrentValue(team: Team): String
    fun isRequired(): Boolean
    fun updateValue(team: Team, newValue: String, callback: IGetDataCallback<TeamResult>)
}
