package com.ss.android.lark.team.page.setting

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.team.common.piece.SettingRowPiece
import com.ss.android.lark.team.entity.Team
import kotlinx.coroutines.launch

/** A settings row that follows the page's team. */
abstract class TeamRowPiece : SettingRowPiece() {
    override fun onCreate() {
        super.onCreate()
        val activity = host?.activity as? ComponentActivity ?: return
        val viewModel = ViewModelProvider(activity)[TeamSettingViewModel::class.java]
        activity.lifecycleScope.launch { viewModel.teamState.collect { onTeam(it) } }
    }

    protected abstract fun onTeam(team: Team)
}

/** The team's name and description. */
class TeamInfoPiece : TeamRowPiece() {
    private var description: TextView? = null

    override fun onCreateRow(context: Context, title: TextView): View = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        addView(title)
        description = TextView(context).apply { setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.text_caption)) }
        addView(description)
    }

    override fun onTeam(team: Team) {
        title(team.name)
        description?.text = team.description
    }
}

/** How many members the team has. */
class TeamSettingMemberPiece : TeamRowPiece() {
    override fun onCreateRow(context: Context, title: TextView): View = title

    override fun onTeam(team: Team) {
        val context = view?.context ?: return
        title(context.resources.getQuantityString(R.plurals.Project_T_TeamMembers, team.memberCount, team.memberCount))
    }
}
