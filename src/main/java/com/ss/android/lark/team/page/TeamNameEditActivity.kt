package com.ss.android.lark.team.page

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.widget.Button
import android.widget.EditText
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.entity.TeamResult
import com.ss.android.lark.team.page.editor.DescriptionFieldStrategy
import com.ss.android.lark.team.page.editor.NameFieldStrategy
import com.ss.android.lark.team.service.TeamService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Edits a team's name or description (extra "intent_field"), or, given no team, names a new one.
 * The saved team goes back to the caller under "intent_team".
 */
@AndroidEntryPoint
class TeamNameEditActivity : Hilt_TeamNameEditActivity() {
    @Inject
    lateinit var teamService: TeamService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.team_name_edit)
        val team = intent.getSerializableExtra(KEY_TEAM) as? Team
        val strategy = if (intent.getStringExtra(KEY_FIELD) == FIELD_DESCRIPTION) DescriptionFieldStrategy(teamService)
        else NameFieldStrategy(teamService)
        val input = findViewById<EditText>(R.id.team_name_input)
        input.setHint(strategy.hintResId)
        input.filters = arrayOf(InputFilter.LengthFilter(strategy.maxLength))
        team?.let { input.setText(strategy.getCurrentValue(it)) }
        val save = findViewById<Button>(R.id.team_name_save)
        save.setText(if (team == null) R.string.Project_T_CreateTeam else R.string.Project_T_PrivacySettings_Done_Button)
        save.setOnClickListener {
            val value = input.text.toString().trim()
            if (value.isEmpty() && (team == null || strategy.isRequired())) {
                UDToast.show(this, R.string.Project_MV_AsteriskTeamName)
                return@setOnClickListener
            }
            if (team == null) {
                teamService.createTeam(value, done { it })
            } else {
                strategy.updateValue(team, value, done<TeamResult> { it.team })
            }
        }
    }

    private fun <T> done(teamOf: (T) -> Team) = object : IGetDataCallback<T> {
        override fun onSuccess(data: T) = runOnUiThread {
            setResult(RESULT_OK, Intent().putExtra(KEY_TEAM, teamOf(data)))
            finish()
        }

        override fun onError(err: ErrorResult) = runOnUiThread {
            UDToast.show(this@TeamNameEditActivity, err.getDisplayMsg(getString(R.string.Lark_Legacy_ErrorMessageTip)))
        }
    }

    companion object {
        const val KEY_TEAM = "intent_team"
        const val KEY_FIELD = "intent_field"
        const val FIELD_DESCRIPTION = "description"
    }
}
