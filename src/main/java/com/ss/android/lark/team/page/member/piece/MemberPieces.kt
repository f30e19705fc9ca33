package com.ss.android.lark.team.page.member.piece

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.team.page.member.MemberPageMode
import com.ss.android.lark.team.page.member.MemberPiece
import com.ss.android.lark.team.page.member.TeamMemberViewModel
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.ui.IActionTitlebar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun modeOf(context: Context) =
    (context as? Activity)?.intent?.getSerializableExtra(TeamMemberViewModel.KEY_MODE) as? MemberPageMode ?: MemberPageMode.BrowseList

/** The title for the page's mode, with its confirm action when members are chosen. */
class MemberTitlePiece : MemberPiece() {
    override fun onCreateView(context: Context): View = CommonTitleBar(context).apply {
        val mode = modeOf(context)
        setTitle(when (mode) {
            MemberPageMode.BrowseList -> R.string.Project_T_TeamMembersTitle
            MemberPageMode.RemoveMember -> R.string.Project_T_RemoveMembersTitle
            MemberPageMode.TransferOwner -> R.string.Project_T_TransferOwnershipButton
        })
        setLeftClickListener { (context as? Activity)?.finish() }
        if (mode != MemberPageMode.BrowseList) {
            addAction(object : IActionTitlebar.TextAction(context.getString(R.string.Project_T_PrivacySettings_Done_Button)) {
                override fun performAction(view: View?) {
                    viewModel.confirm()
                }
            })
        }
    }

    override fun onBind(scope: CoroutineScope) {}
}

/** Hands the new owner back to the page that asked, which then leaves the team. */
class MemberActionPiece : MemberPiece() {
    override fun onCreateView(context: Context): View = View(context).apply { visibility = View.GONE }

    override fun onBind(scope: CoroutineScope) {
        scope.launch {
            viewModel.newOwnerFlow.collect { ownerId ->
                host?.activity?.run {
                    setResult(Activity.RESULT_OK, Intent().putExtra("key_new_team_owner", ownerId))
                    finish()
                }
            }
        }
    }
}

/** Tells how to pick the new owner, once, when the page opens for that. */
class MemberGuidePiece : MemberPiece() {
    override fun onCreateView(context: Context): View = View(context).apply { visibility = View.GONE }

    override fun onBind(scope: CoroutineScope) {
        val activity = host?.activity ?: return
        if (viewModel.pageModeState.value == MemberPageMode.TransferOwner) {
            UDToast.show(activity, R.string.Project_T_ChooseNewOwner_Guide)
        }
    }
}

/** A spinner until the members arrive. */
class MemberLoadingPiece : MemberPiece() {
    override fun onCreateView(context: Context): View = FrameLayout(context).apply {
        addView(ProgressBar(context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun onBind(scope: CoroutineScope) {
        scope.launch { viewModel.membersState.collect { visibility = if (it == null) View.VISIBLE else View.GONE } }
    }
}
