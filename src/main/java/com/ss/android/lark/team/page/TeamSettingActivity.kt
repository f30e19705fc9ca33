/*
 * Shows a team settings screen as a vertical stack of pieces: title bar, team info, members, an
 * updates link, and leave and disband actions. A PieceManager is built over that stack and
 * receives the intent extras. Taps either call TeamSettingViewModel directly or open confirmation
 * dialogs. The view model answers through flows that the activity collects, showing dialogs for
 * quit and error events and finishing on close or deletion. Handing over ownership goes through
 * another screen opened with request code 5; its result returns here and the chosen owner id is
 * passed back to the view model.
 */
package com.ss.android.lark.team.page

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.dialog.UDBaseDialogBuilder
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.norriren.framework.callback.Entity.ErrorResult
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.piece.resource.PieceResources
import com.ss.android.lark.piece.core.PieceManager
import com.ss.android.lark.piece.layout.LinearPieceGroup
import com.ss.android.lark.team.common.DividerType
import com.ss.android.lark.team.common.piece.SettingDangerActionPiece
import com.ss.android.lark.team.common.piece.SettingDividerPiece
import com.ss.android.lark.team.common.piece.SettingJumpPiece
import com.ss.android.lark.team.common.piece.TitleBarPiece
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.TeamNavigator
import com.ss.android.lark.team.page.setting.TeamInfoPiece
import com.ss.android.lark.team.page.setting.TeamSettingEvent
import com.ss.android.lark.team.page.setting.TeamSettingMemberPiece
import com.ss.android.lark.team.page.setting.TeamSettingViewModel
import com.ss.android.lark.team.stastics.TeamStatistics
import com.ss.android.lark.ui.util.UIResourceHelper
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.component.logger.trace.ComponentLogger
import kotlinx.coroutines.launch

class TeamSettingActivity : BaseFragmentActivity() {

    /**
     * Created lazily on first access by the viewModels delegate, so it outlives configuration
     * changes and is shared by every click handler and collector below.
     */
    val viewModel by viewModels<TeamSettingViewModel>()
    /**
     * Assigned in onCreate before the PieceManager is built from it; reading it earlier throws
     * because it is lateinit.
     */
    private lateinit var pieceGroup: LinearPieceGroup
    private lateinit var pieceManager: PieceManager
    /**
     * Captured with also while the group is built, so the showDisbandState collector can toggle
     * this one row without looking it up.
     */
    lateinit var disbandPiece: SettingDangerActionPiece

    override fun onStop() {
        super.onStop()
        // The pre-draw dispatch below runs only when EnterTransitionCrashOptimizer reports a
        // non-null context and the device runs API 21 or later.
        val context = EnterTransitionCrashOptimizer.getContext()
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any throwable from the forced pre-draw pass is swallowed, so onStop always
                    // completes.
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Every configuration context this activity creates is passed through the language manager's
     * wrapper, unless the language service reports the hook as skipped.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.isHookSkipped()) {
            // When skipped, the platform context is returned untouched and nothing is recorded or
            // logged.
            return context
        }

        LanguageManager.getInstance().hooker.recordHook("lancet_hook_create_configuration", context)
        ComponentLogger.logEvent("modules/biz/im/team/", "TeamSettingActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        // The hook is recorded and logged before wrapping, so each non-skipped call leaves one
        // record and one log line.
        return LanguageManager.getInstance().wrapper.wrap(context)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The root group fills the window and is painted with the bg_base colour resolved from
        // this activity's theme.
        val pieceGroup = LinearPieceGroup(1).apply {
            size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val bgColor = UIResourceHelper.getColor(this@TeamSettingActivity, R.color.bg_base)
            background(bgColor)
        }

        // The order of the add calls is the top-to-bottom order on screen; several rows add 8 of
        // top padding plus dividers to separate sections.
        val group = pieceGroup
                .add(TitleBarPiece(R.string.Project_T_ManageYourTeams, TitleBarPiece.BackType.ICON_CLOSE))
                .add(TeamInfoPiece().id(R.id.piece_team_name)
                        .padding(this@TeamSettingActivity, 0, 8, 0, 0)
                        .topDivider(DividerType.FULL_WIDTH)
                        .bottomDivider(DividerType.MARGIN_START)
                )
                .add(TeamSettingMemberPiece())
                .add(SettingDividerPiece())
                .add(SettingJumpPiece()
                        .title(PieceResources.getString(R.string.Project_T_Updates_Title, this@TeamSettingActivity))
                        .padding(this@TeamSettingActivity, 0, 8, 0, 0)
                        .topDivider(DividerType.FULL_WIDTH)
                        .bottomDivider(DividerType.FULL_WIDTH)
                        .setOnClickListener(object : android.view.View.OnClickListener {

                            override fun onClick(v: View?) {
                                // Read at click time rather than at build time, so the id always
                                // reflects the latest team state.
                                val currentTeam = viewModel.teamState.value
                                TeamNavigator.openTeamUpdates(this@TeamSettingActivity, currentTeam.id)
                                TeamStatistics.trackTeamUpdatesClick(currentTeam.id)
                            }

                        })
                )
                .add(SettingDangerActionPiece()
                        .title(PieceResources.getString(R.string.Project_T_LeaveTeamButton, this@TeamSettingActivity))
                        .padding(this@TeamSettingActivity, 0, 8, 0, 0)
                        .topDivider(DividerType.FULL_WIDTH)
                        .bottomDivider(DividerType.FULL_WIDTH)
                        .setOnClickListener(object : android.view.View.OnClickListener {
                            override fun onClick(v: View?) {
                                TeamStatistics.trackClick("exit_team", "im_team_exit_view")
                                // Nothing is left here; the quit dialogs are shown only from
                                // onTeamSettingEvent, in response to events from the view model.
                                viewModel.showQuitTeamDialog()
                            }

                        })
                )
                .add(SettingDangerActionPiece()
                        .also { disbandPiece = it }
                        .title(PieceResources.getString(R.string.Project_T_DisbandTeamButton, this@TeamSettingActivity))
                        .bottomDivider(DividerType.FULL_WIDTH)
                        .setOnClickListener(object : android.view.View.OnClickListener {

                            override fun onClick(v: View?) {
                                TeamStatistics.trackClick("delete", "im_team_delete_view")
                                // Unlike leaving, disbanding opens its confirmation dialog
                                // straight away without asking the view model first.
                                showDisbandTeamDialog()
                            }
                        })
                )

        // The field must be set before the PieceManager builder below reads this.pieceGroup.
        this.pieceGroup = group

        // Views are built and attached before the PieceManager exists, so the pieces already have
        // their views when the manager takes them over.
        setContentView(group.build(this))

        pieceManager = PieceManager.PieceManagerBuilder(this.pieceGroup, this)
                .activity(this)
                .arguments(intent.extras)
                .build()

        TeamStatistics.trackPageView()

        // Called last so disbandPiece is already assigned when the first visibility value arrives.
        initSubscribers()
    }

    private fun initSubscribers() {
        lifecycleScope.launch {
            // Collection is cancelled when the activity stops and restarts when it is started
            // again, so the pieces are never touched while stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.showDisbandState.collect {
                    if (it) {
                        disbandPiece.visibility = View.VISIBLE
                    } else {
                        // GONE rather than INVISIBLE, so the row also gives up its space in the
                        // linear stack.
                        disbandPiece.visibility = View.GONE
                    }
                }
            }
        }

        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.settingEvent.collect {
                    onTeamSettingEvent(it)
                }
            }
        }

        lifecycleScope.launch {
            // CREATED instead of STARTED, so a deletion still closes the screen while it sits
            // stopped in the background.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.teamDeleteFlow.collect {
                    finish()
                }
            }
        }
    }

    /**
     * Both CloseEvent and TeamDeletedEvent simply finish; the three quit events choose between the
     * member dialog, the last-owner dialog and the transfer dialog.
     */
    fun onTeamSettingEvent(event: TeamSettingEvent) {
        when (event) {
            is TeamSettingEvent.CloseEvent -> {
                finish()
            }
            is TeamSettingEvent.ErrorEvent -> {
                showErrorDialog(event)
            }
            is TeamSettingEvent.MemberQuitEvent -> {
                showTeamMemberQuitDialog()
            }
            is TeamSettingEvent.OwnerQuitEvent -> {
                showOwnerQuitAndDisbandDialog()
            }
            is TeamSettingEvent.TransferOwnerEvent -> {
                showOwnerQuitTransferOwnerDialog(event.team)
            }
            is TeamSettingEvent.TeamDeletedEvent -> {
                finish()
            }
        }
    }

    private fun showErrorDialog(error: TeamSettingEvent.ErrorEvent) {
        // Uses the server's displayMsg only when the error is an ErrorResult with a non-null
        // message; any other error shows the generic network retry text.
        val tips = (error.error as? ErrorResult)?.displayMsg
                ?: UIResourceHelper.getString(this, R.string.Lark_Legacy_NetworkErrorRetry)

        UDDialogBuilder(this)
                .message(tips)
                .addActionButton(R.id.ud_dialog_btn_primary, R.string.Lark_Legacy_DialogOk, DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                })
                .show()
    }

    /**
     * 团主退出，且将团解散
     */
    private fun showOwnerQuitAndDisbandDialog() {
        // true marks an owner dialog for statistics; the member dialog passes false.
        TeamStatistics.trackQuitDialogShown(true)
        // Shown when the owner is the only one left, so leaving is carried out as disbanding the
        // team.
        val dialog = UDDialogBuilder(this)
                .title(R.string.Project_T_LeaveTeamTitle)
                .message(R.string.Project_T_OnlyYouLeftHa)
                .addActionButton(UDBaseDialogBuilder.ActionBuilder()
                        .actionResId(R.id.ud_dialog_btn_primary)
                        .text(R.string.Project_T_LeaveAndDelete)
                        .textColorRes(R.color.function_danger_fill_default)
                        .onClickListener({ di, i ->
                            viewModel.disbandTeam()
                            di.dismiss()
                            TeamStatistics.trackDialogAction("delete_and_exit")
                        })
                )
                .addActionButton(R.id.ud_dialog_btn_secondary, R.string.Lark_Legacy_Cancel, DialogInterface.OnClickListener { dialog, i ->
                    dialog.dismiss()
                    TeamStatistics.trackDialogAction("cancel")
                })
        dialog.show()
    }

    /**
     * 团主退出，需要转移团
     */
    private fun showOwnerQuitTransferOwnerDialog(team: Team) {
        TeamStatistics.trackQuitDialogShown(true)
        val dialog = UDDialogBuilder(this)
                .title(R.string.Project_T_LeaveTeamTitle)
                .message(R.string.Project_T_LeaveAsTeamOwner_Subtitle)
                .addActionButton(UDBaseDialogBuilder.ActionBuilder()
                        .actionResId(R.id.ud_dialog_btn_primary)
                        .text(R.string.Project_T_TransferOwnershipButton)
                        .textColorRes(R.color.function_danger_fill_default)
                        .onClickListener({ dialog, which ->
                            TeamNavigator.openTransferOwner(this, team, true, 5)
                            // Only navigation happens on confirm; the actual quit waits for the
                            // transfer screen's result.
                            dialog.dismiss()
                            TeamStatistics.trackDialogAction(
                                    "transfer_team_owner_and_exit",
                                    "feed_transfer_team_owner_view"
                            )

                        })
                )
                .addActionButton(R.id.ud_dialog_btn_secondary, R.string.Lark_Legacy_Cancel, DialogInterface.OnClickListener { dialog, i ->
                    dialog.dismiss()
                    TeamStatistics.trackDialogAction("cancel")
                })
        dialog.show()
    }

    /**
     * 普通成员退出
     */
    private fun showTeamMemberQuitDialog() {
        TeamStatistics.trackQuitDialogShown(false)
        UDDialogBuilder(this)
                .title(R.string.Project_T_LeaveTeamTitle)
                .message(R.string.Project_T_leaveTeam_Subtitle)
                .addActionButton(UDBaseDialogBuilder.ActionBuilder()
                        .actionResId(R.id.ud_dialog_btn_primary)
                        .text(R.string.Project_T_LeaveButton)
                        .textColorRes(R.color.function_danger_fill_default)
                        .onClickListener(DialogInterface.OnClickListener { di, i ->
                            viewModel.quitTeam()
                            di.dismiss()
                            TeamStatistics.trackDialogAction("exit")
                        })
                )
                .addActionButton(R.id.ud_dialog_btn_secondary, R.string.Lark_Legacy_Cancel, DialogInterface.OnClickListener { dialog, i ->
                    dialog.dismiss()
                    TeamStatistics.trackDialogAction("cancel")
                })
                .show()
    }

    fun showDisbandTeamDialog() {
        // Asserts a current team exists, since its name goes into the dialog title.
        val team = viewModel.teamState.value!!
        UDDialogBuilder(this)
                .title(UIHelper.mustacheFormat(R.string.Project_T_SureToDisbandNameNow, "Name", team.name))
                .message(R.string.Project_T_GroupsUnderThisTeam)
                .addActionButton(UDBaseDialogBuilder.ActionBuilder()
                        .actionResId(R.id.ud_dialog_btn_primary)
                        .text(R.string.Project_T_DisbandTeamButton)
                        .textColorRes(R.color.function_danger_fill_default)
                        .onClickListener(DialogInterface.OnClickListener { di, i ->
                            viewModel.disbandTeam()
                            di.dismiss()
                            TeamStatistics.trackDisbandDialogResult(true)
                        })
                )
                .addActionButton(R.id.ud_dialog_btn_secondary, R.string.Lark_Legacy_Cancel, DialogInterface.OnClickListener { dialog, i ->
                    dialog.dismiss()
                    TeamStatistics.trackDisbandDialogResult(false)
                })
                .show()
        // Tracked right after show, so it counts every display whether or not a button is pressed.
        TeamStatistics.trackDisbandDialogShown()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Same request code passed to TeamNavigator.openTransferOwner in the transfer dialog.
            5 -> {
                // 移交团主
                onTransferOwnerResult(resultCode, data)
            }
        }
    }

    private fun onTransferOwnerResult(resultCode: Int, data: Intent?) {
        // A cancelled result or missing data leaves the user in the team with nothing changed.
        if (Activity.RESULT_OK == resultCode && data != null) {
            val newOwnerId = data.getStringExtra("key_new_team_owner")
            // A null or empty id is ignored the same way, so the view model only ever receives a
            // non-empty owner id.
            if (newOwnerId.isNullOrEmpty()) {
                return
            }
            // One call both hands over ownership and leaves, matching the transfer dialog's
            // confirm action.
            viewModel.transferOwnerAndQuitTeam(newOwnerId)
        }
    }

    override fun onDestroy() {

        // Runs before super.onDestroy so the view model is still reachable; for example, 5 members
        // at entry and 4 now reports a member-count change of true.
        val initialTeam = viewModel.initialTeam
        val newTeam = viewModel.teamState.value!!
        TeamStatistics.trackSettingsExit(initialTeam.memberCount != newTeam.memberCount, initialTeam, newTeam)
        super.onDestroy()
    }
}
