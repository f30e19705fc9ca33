package com.ss.android.lark.team

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.ss.android.lark.team.page.ChatTypeSelectActivity
import com.ss.android.lark.team.page.AttachTeamActivity
import com.ss.android.lark.team.page.TeamDialogActivity
import com.ss.android.lark.team.page.TeamNameEditActivity
import com.ss.android.lark.team.page.attach.BaseAttachTeamViewModel
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.page.TeamEventActivity
import com.ss.android.lark.team.page.TeamMemberActivity
import com.ss.android.lark.team.page.member.MemberPageMode
import com.ss.android.lark.team.page.member.TeamMemberViewModel
import com.ss.android.lark.team.page.event.TeamEventViewModel
import com.ss.android.lark.team.page.chat_type.ChatTypeSelectViewModel

/** Opens the team pages. */
object TeamNavigator {
    /** Asks to make a team's chat open to the team. */
    @JvmStatic
    fun openTeamChat(context: Context, teamId: Long, chatId: String) {
        start(context, Intent(context, TeamDialogActivity::class.java)
            .putExtra("intent_team_id", teamId.toString())
            .putExtra("intent_chat_id", chatId))
    }

    /** Opens a team's updates. */
    @JvmStatic
    fun openTeam(context: Context, teamId: Long) {
        start(context, Intent(context, TeamEventActivity::class.java).putExtra(TeamEventViewModel.KEY_TEAM_ID, teamId))
    }

    @JvmStatic
    fun openTeamUpdates(context: Context, teamId: Long) = openTeam(context, teamId)

    /** Picks the team's new owner; with [quit], the caller gets the owner's id back ("key_new_team_owner") and leaves. */
    @JvmStatic
    fun openTransferOwner(activity: Activity, team: Team, quit: Boolean, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, TeamMemberActivity::class.java)
            .putExtra(TeamMemberViewModel.KEY_TEAM, team)
            .putExtra(TeamMemberViewModel.KEY_MODE, MemberPageMode.TransferOwner)
            .putExtra(TeamMemberViewModel.KEY_QUIT, quit), requestCode)
    }

    /** Lists the teams a chat may join; those holding it already are marked. */
    @JvmStatic
    fun attachTeamList(context: Context, chatId: String, isCrossTenant: Boolean, boundTeamIds: LongArray) {
        start(context, Intent(context, AttachTeamActivity::class.java)
            .putExtra(BaseAttachTeamViewModel.KEY_CHAT_ID, chatId)
            .putExtra(BaseAttachTeamViewModel.KEY_CROSS_TENANT, isCrossTenant)
            .putExtra(BaseAttachTeamViewModel.KEY_BOUND_TEAM_IDS, boundTeamIds))
    }

    /** Names a new team; the caller gets it back under "intent_team". */
    @JvmStatic
    fun startCreateTeam(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, TeamNameEditActivity::class.java), requestCode)
    }

    /** Picks a team chat's type; the result carries "selected_chat_type_id". */
    @JvmStatic
    fun selectChatType(activity: Activity, param: ChatTypeSelectViewModel.Param, requestCode: Int) {
        activity.startActivityForResult(Intent(activity, ChatTypeSelectActivity::class.java)
            .putExtra(ChatTypeSelectViewModel.KEY_PARAM, param), requestCode)
    }

    private fun start(context: Context, intent: Intent) {
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
