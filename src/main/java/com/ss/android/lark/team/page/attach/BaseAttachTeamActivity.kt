/*
 * Base screen for adding to a team; subclasses supply the view model. Attach outcomes arrive on
 * viewModel.attachResultEvent: success shows a toast and finishes, and failure shows an error
 * toast. Before any attach request, showConfirmDialog asks the user to confirm the chosen team.
 * startCreateTeamActivity launches team creation with request code 12. On return, onActivityResult
 * sends a created team into the same dialog with fromCreate set to true. Cancelling either the
 * dialog or the creation calls an open hook, which subclasses can override.
 */
package com.ss.android.lark.team.page.attach

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.Entity.ErrorResult
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.piece.resource.PieceResources
import com.ss.android.lark.team.TeamNavigator
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.stastics.TeamStatistics
import com.ss.android.lark.utils.UIHelper
import kotlinx.coroutines.launch

abstract class BaseAttachTeamActivity : BaseFragmentActivity() {
    protected abstract val viewModel: BaseAttachTeamViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // repeatOnLifecycle stops collection when the activity drops below STARTED and
            // restarts it when started again. So toasts and finish() run only while the screen is
            // visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.attachResultEvent.collect {
                    onAttachResult(it)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_CREATE_TEAM -> {
                onCreateTeamResult(resultCode, data)
            }
        }
    }

    fun onAttachResult(result: AttachResult) {
        if (result.isSuccess()) {
            UDToast.show(this, R.string.Project_T_AddedToTeamMobile_Toast, R.drawable.ud_icon_yes_outlined)
            finish()
        } else {
            val context = this
            val unknownError = PieceResources.getString(R.string.Lark_Legacy_ErrorMessageTip, context)
            // When the error is not an ErrorResult, the generic error text is used. That text is
            // also the default passed to getDisplayMsg.
            val message = (result.error() as? ErrorResult)?.getDisplayMsg(unknownError) ?: unknownError
            UDToast.show(context, message)
        }
    }

    @Suppress("SameParameterValue")
    protected fun showConfirmDialog(team: Team, fromCreate: Boolean) {
        UDDialogBuilder(this)
            .title(UIHelper.mustacheFormat(R.string.Project_T_AddToTeamName_Title, KEY_TEAM, team.name))
            .autoDismiss(true)
            .addActionButton(R.id.ud_dialog_btn_primary, R.string.Project_T_AddToTeamNameAdd_Button) { _, _ ->
                viewModel.attachTeam(team.id)
                // The confirm is reported right after the request is made. The attach result comes
                // back later through attachResultEvent, which is handled by onAttachResult.
                TeamStatistics.reportAddToTeamConfirm(viewModel.chatId, team.id, fromCreate)
            }
            .addActionButton(R.id.ud_dialog_btn_secondary, R.string.Project_T_AddToTeamNameCancel_Button, null)
            .onCancelListener {
                onConfirmDialogCancel()
            }
            .show()
        TeamStatistics.reportAddToTeamDialogShow(viewModel.chatId)
    }

    protected open fun onConfirmDialogCancel() {
    }

    protected fun startCreateTeamActivity() {
        TeamNavigator.startCreateTeam(this, REQUEST_CODE_CREATE_TEAM)
    }

    private fun onCreateTeamResult(resultCode: Int, data: Intent?) {
        // The created team comes back serialized under INTENT_TEAM. A missing extra, a value that
        // is not a Team, or a result other than RESULT_OK all lead to onCreateTeamCancel.
        val team = data?.getSerializableExtra(INTENT_TEAM)
        if (Activity.RESULT_OK == resultCode && team is Team) {
            showConfirmDialog(team, true)
        } else {
            onCreateTeamCancel()
        }
    }

    protected open fun onCreateTeamCancel() {
    }

    companion object {
        private const val KEY_TEAM = "team"
        private const val INTENT_TEAM = "intent_team"
        private const val REQUEST_CODE_CREATE_TEAM = 12
    }
}
