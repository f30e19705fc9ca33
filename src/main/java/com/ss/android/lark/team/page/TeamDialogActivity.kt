/*
 * Runs a blank full-screen page that checks whether a team chat can be made open and walks the
 * user through confirmation dialogs. onCreate reads the team and chat ids from the intent,
 * registers observers on three LiveData streams of TeamDialogViewModel, then asks it to load the
 * chat. Each initialData state either shows a toast and finishes, or opens a dialog. Confirming a
 * dialog calls back into the view model, whose allMessageVisibleData and setChatOpenData results
 * drive the next dialog or the closing toast, so the page stays alive only while a decision is
 * pending.
 */
package com.ss.android.lark.team.page

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.bytedance.covode.number.Covode
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.Entity.ErrorResult
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.team.page.dialog.AllMessageVisibleState
import com.ss.android.lark.team.page.dialog.SetChatOpenState
import com.ss.android.lark.team.page.dialog.TeamDialogState
import com.ss.android.lark.team.page.dialog.TeamDialogViewModel
import com.ss.android.lark.utils.UIHelper
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class TeamDialogActivity : Hilt_TeamDialogActivity() {
    companion object {
        init {
            Covode.recordClassIndex(157653)
        }
    }

    /**
     * Created lazily on first access, so initObservers and loadChat both use the same instance
     * scoped to this activity.
     */
    val viewModel: TeamDialogViewModel by viewModels()

    /**
     * Enter and exit animations share the same hold configuration.
     */
    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig =
        ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_HOLD)

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig =
        ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_HOLD)

    override fun onCreate(savedInstanceState: Bundle?) {
        // These calls are kept ahead of super.onCreate, matching the ordering their names state.
        disableBlackStatusBarBeforeOnCreate()
        disableColorNavigationBarBeforeOnCreate()
        super.onCreate(savedInstanceState)
        setLightTextStatusBar(0)

        // 点击空白区域关闭页面
        View(this).also { view ->
            view.setOnClickListener { finish() }
            // The bare View fills the content area, so a tap anywhere outside a dialog closes the
            // page.
            setContentView(view)
        }

        // Both ids arrive as strings, and toLongOrNull maps missing or non-numeric values to null:
        // "42" gives 42, while "12a" gives null.
        val teamId = intent.getStringExtra("intent_team_id")?.toLongOrNull()
        val chatId = intent.getStringExtra("intent_chat_id")?.toLongOrNull()
        Log.i("TeamChatOpenActivity", "teamId=$teamId, chatId=$chatId")
        // If either id is null, the page ends before observers are set or loading starts, so the
        // view model never gets a partial request.
        if (teamId == null || chatId == null) {
            Log.w("TeamChatOpenActivity", "invalid params")
            finish(); return
        }

        // Observers are registered before loadChat so the first state the load produces has a
        // listener.
        initObservers()
        viewModel.loadChat(teamId, chatId)
    }

    private fun initObservers() {
        with(viewModel) {
            // Four states (Finish, UnableToSupport, DoneDoneGroup, NoRole) close the page, with a
            // toast for the last three. The other four open a dialog and leave the page open until
            // the user acts.
            initialData.observe(this@TeamDialogActivity, Observer {
                when (it) {
                    is TeamDialogState.Finish -> finish()
                    is TeamDialogState.UnableToSupport -> {
                        UDToast.show(this@TeamDialogActivity, R.string.Project_T_UnableToSupport)
                        finish()
                    }
                    is TeamDialogState.DoneDoneGroup -> {
                        UDToast.show(this@TeamDialogActivity, R.string.Project_T_DoneDoneGroup)
                        finish()
                    }
                    is TeamDialogState.AlreadyOpen -> {
                        showAlreadyOpenDialog()
                    }
                    is TeamDialogState.NoRole -> {
                        UDToast.show(this@TeamDialogActivity, R.string.Project_T_YouAreRoleNo)
                        finish()
                    }
                    is TeamDialogState.SetAllMessageVisible -> {
                        showSetAllMessageVisibleDialog(it.teamId, it.chatId, it.teamName)
                    }
                    is TeamDialogState.TeamOwnerNoPermission -> {
                        showTeamOwnerNoPermissionDialog(it.teamName)
                    }
                    is TeamDialogState.SetChatOpen -> {
                        showSetChatOpenDialog(it.teamId, it.chatId, it.teamName)
                    }
                }
            })

            // This stream fires after setChatAllMessageVisible. It either chains into the
            // open-chat confirmation with the same ids and name, or shows the cannot-set toast and
            // closes.
            allMessageVisibleData.observe(this@TeamDialogActivity, Observer {
                when (it) {
                    is AllMessageVisibleState.ShowSetChatOpen -> showSetChatOpenDialog(it.teamId, it.chatId, it.teamName)
                    is AllMessageVisibleState.CantSet -> {
                        UDToast.show(this@TeamDialogActivity, R.string.Project_T_CantSetToast)
                        finish()
                    }
                }
            })

            setChatOpenData.observe(this@TeamDialogActivity, Observer {
                when (it) {
                    is SetChatOpenState.Success -> {
                        UDToast.show(
                            this@TeamDialogActivity,
                            R.string.Project_T_SettedToOpen_Toast,
                            R.drawable.ud_icon_yes_outlined
                        )
                        finish()
                    }
                    is SetChatOpenState.Error -> {
                        // An error that is not an ErrorResult yields a null displayMsg, so it
                        // takes the generic toast branch. A non-blank server message is shown as
                        // is.
                        val displayMsg = (it.error as? ErrorResult)?.displayMsg
                        if (displayMsg.isNullOrBlank()) {
                            // 若无 displayMsg，直接客户端展示 Project_T_CantSetToast
                            UDToast.show(this@TeamDialogActivity, R.string.Project_T_CantSetToast)
                        } else {
                            UDToast.show(this@TeamDialogActivity, displayMsg)
                        }
                        finish()
                    }
                }
            })
        }
    }

    /**
     * 显示“已公开”提示弹框，确认或关闭后 finish 页面
     */
    fun showAlreadyOpenDialog() {
        // The primary button and the dismiss listener both call finish, so the page ends however
        // the dialog closes.
        UDDialogBuilder(this@TeamDialogActivity)
            .message(R.string.Project_T_UnableToSetTitleAlreadyOpen_TEXT)
            .addActionButton(
                R.id.ud_dialog_btn_primary,
                R.string.Project_T_OkGotIt,
                DialogInterface.OnClickListener { di, _ ->
                    di.dismiss()
                    finish()
                }
            ).onDismissListener(
                DialogInterface.OnDismissListener {
                    finish()
                }
            ).show()
    }

    /**
     * 显示设置成员可读历史消息的弹框
     */
    fun showSetAllMessageVisibleDialog(teamId: Long, chatId: Long, teamName: String) {
        // The primary button only dismisses and starts setChatAllMessageVisible. There is no
        // dismiss listener here, only a cancel listener, so the page stays open to receive
        // allMessageVisibleData. Cancel and back both finish.
        UDDialogBuilder(this@TeamDialogActivity)
            .title(R.string.Project_T_NeedToSetMemberReadHistory_Title)
            .message(R.string.Project_T_NeedToSetMemberReadHistory_Text)
            .addActionButton(
                R.id.ud_dialog_btn_primary,
                R.string.Project_T_NeedToSetMemberReadHistory_ButtonOpen,
                DialogInterface.OnClickListener { di, _ ->
                    viewModel.setChatAllMessageVisible(teamId, chatId, teamName)
                    di.dismiss()
                }
            ).addActionButton(
                R.id.ud_dialog_btn_secondary,
                R.string.Lark_Legacy_Cancel,
                DialogInterface.OnClickListener { di, _ ->
                    di.dismiss()
                    finish()
                }
            ).onCancelListener(object : DialogInterface.OnCancelListener {
                override fun onCancel(dialog: DialogInterface?) {
                    finish()
                }
            }).show()
    }

    fun showSetChatOpenDialog(teamId: Long, chatId: Long, teamName: String) {
        // mustacheFormat fills the TeamName placeholder in the title string with teamName.
        val title = UIHelper.mustacheFormat(R.string.Project_T_SetGroupAsOpenConfirm_Title, "TeamName", teamName)
        // As with the previous dialog, the primary button starts setTeamChatOpen and leaves the
        // page open until setChatOpenData reports success or error. The cancel button and back
        // both finish.
        UDDialogBuilder(this@TeamDialogActivity).let { builder ->
            builder.title(title)
                .message(R.string.Project_T_SetGroupAsOpenConfirm_Text)
                .addActionButton(
                    R.id.ud_dialog_btn_primary,
                    R.string.Project_T_MakePublic_Button,
                    DialogInterface.OnClickListener { di, _ ->
                        viewModel.setTeamChatOpen(teamId, chatId)
                        di.dismiss()
                    }
                ).addActionButton(
                    R.id.ud_dialog_btn_secondary,
                    R.string.Lark_Legacy_Cancel,
                    DialogInterface.OnClickListener { di, _ ->
                        di.dismiss()
                        finish()
                    }
                ).onCancelListener(object : DialogInterface.OnCancelListener {
                    override fun onCancel(dialog: DialogInterface?) {
                        finish()
                    }
                }).show()
        }
    }

    fun showTeamOwnerNoPermissionDialog(teamName: String) {
        // The title names the team through the same TeamName placeholder.
        val title = UIHelper.mustacheFormat(R.string.Project_T_CanNotSetAsOpen_Title, "TeamName", teamName)
        // This dialog is informational only: the button and the dismiss listener both end the
        // page.
        UDDialogBuilder(this@TeamDialogActivity).let { builder ->
            builder.title(title)
                .message(R.string.Project_T_CanNotSetAsOpen_Text)
                .addActionButton(
                    R.id.ud_dialog_btn_primary,
                    R.string.Project_T_OkGotIt,
                    DialogInterface.OnClickListener { di, _ ->
                        di.dismiss()
                        finish()
                    }
                ).onDismissListener(
                    DialogInterface.OnDismissListener {
                        finish()
                    }
                ).show()
        }
    }
}
