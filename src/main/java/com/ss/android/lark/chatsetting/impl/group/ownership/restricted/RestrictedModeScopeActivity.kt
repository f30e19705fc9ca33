/*
 * Lets the user choose who may bypass a chat's restricted mode: no one, only the owner and admins,
 * or a list of chosen members. The chat id and current setting come in through the intent and go
 * to the view model, and the choice is shown by three checkboxes that act as one radio group.
 * Members are picked in a separate activity whose result returns through onActivityResult. Tags
 * for members that are already known are built from the view model's chatterListResult. Confirm
 * goes through ConfirmAction to viewModel.onClickConfirm, and a true updateResult closes the
 * screen, while Cancel first asks before dropping edits the view model reports.
 */
package com.ss.android.lark.chatsetting.impl.group.ownership.restricted

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.norriren.component.universe_design.checkbox.UDCheckBox
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.norriren.framework.ui.flowlayout.TagFlowLayout
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chat.entity.chat.Chat.RestrictedModeSetting
import com.ss.android.lark.chat.entity.chat.Chat.RestrictedWhiteListSetting
import com.ss.android.lark.chatsetting.ChatSettingModule
import com.ss.android.lark.chatsetting.impl.group.post.ChatterTagAdapter
import com.ss.android.lark.chatsetting.impl.group.post.ChatterTagItem
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.ui.CommonTitleBar

class RestrictedModeScopeActivity : BaseFragmentActivity() {

    /**
     * Saved reference to the activity for lambdas and anonymous objects, where a bare this would
     * mean the inner object.
     */
    private val context = this
    private lateinit var chatId: String
    private lateinit var adapter: ChatterTagAdapter
    /**
     * Null when the intent carries no setting or carries one of another type, and the screen then
     * starts on the no-member choice.
     */
    private var restrictedSetting: RestrictedModeSetting? = null
    private lateinit var submitTextView: TextView
    /**
     * Public so ConfirmAction can call onClickConfirm on it.
     */
    val viewModel: RestrictedModeScopeViewModel by viewModels()

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)
    }

    /**
     * Any non-null result is read as the picker's selection: an empty pick falls back to the
     * no-member choice, otherwise the ids are stored and the tags are rebuilt at once from the
     * returned names.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        val result = ChatSettingModule.getInstance().selectChatterDependency.getSelectedChatters(data)
        if (result.isEmpty()) {
            onClickNoMemberItem()
            return
        }
        // Chatter ids come back as strings and are converted to Long for the view model, so an id
        // that is not numeric would throw here.
        onSelectWhiteMemberList(result.map { it.chatterId.toLong() })
        // Type 2 is the leading add-member entry, type 1 one tag per selected chatter
        val chatters = ArrayList<ChatterTagItem>()
        chatters.add(ChatterTagItem(2, "", ""))
        for (dto in result) {
            chatters.add(ChatterTagItem(1, dto.name, dto.chatterId))
        }
        adapter = ChatterTagAdapter(this, clickListener, chatters)
        findViewById<TagFlowLayout>(R.id.ll_white_list).adapter = adapter
    }

    /**
     * Checks the no-one box, clears the other two boxes and hides the tag list, so exactly one
     * choice shows at a time, then records the level in the view model.
     */
    fun onClickNoMemberItem() {
        findViewById<UDCheckBox>(R.id.cb_no_one).setChecked(true)
        findViewById<UDCheckBox>(R.id.cb_owner_or_admin).setChecked(false)
        findViewById<UDCheckBox>(R.id.cb_selected_member).setChecked(false)
        findViewById<TagFlowLayout>(R.id.ll_white_list).visibility = View.GONE
        viewModel.setSelectedLevel(RestrictedWhiteListSetting.LevelEnum.NO_MEMBER)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorResource(R.color.bg_base)
        setContentView(R.layout.activity_restricted_mode_scope_activity)
        // A missing chat_id becomes an empty string, which is still passed to the view model and
        // the picker.
        chatId = intent.getStringExtra("chat_id") ?: ""
        restrictedSetting =
            intent.getSerializableExtra("restricted_setting") as? RestrictedModeSetting
        // The view model gets the starting data before the initial choice below calls
        // setSelectedLevel and setSelectedIds on it.
        viewModel.initData(chatId, restrictedSetting)
        findViewById<CommonTitleBar>(R.id.titlebar)
            .setTitle(R.string.Lark_GroupManagement_BypassRestrictedMode_Title)
        val b = findViewById<CommonTitleBar>(R.id.titlebar)
        b.setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cancel leaves at once when nothing changed, and otherwise shows a dialog whose
                // primary button quits and whose secondary button keeps editing.
                if (viewModel.hasChange()) {
                    UDDialogBuilder(b.context)
                        .title(
                            UIUtils.getString(
                                b.context,
                                R.string.Lark_Group_WhoBypassRestrictedMode_EditsUnsaved_Title
                            )
                        )
                        .addActionButton(
                            R.id.ud_dialog_btn_primary,
                            R.string.Lark_Group_WhoBypassRestrictedMode_EditsUnsaved_Quit_Button,
                            QuitDialogListener(this@RestrictedModeScopeActivity)
                        )
                        .addActionButton(
                            R.id.ud_dialog_btn_secondary,
                            R.string.Lark_Group_WhoBypassRestrictedMode_EditsUnsaved_KeepEditing_Button,
                            KeepEditingDialogListener
                        )
                        .show()
                } else {
                    finish()
                }
            }
        })
        // Replaces the back arrow with a text Cancel label.
        b.setLeftImageDrawable(null)
        b.setLeftText(R.string.Lark_GroupLimit_AppealGroupSize_CancelButton)
        submitTextView = TextView(b.context).apply {
            text = getString(R.string.Lark_Legacy_Confirm)
            setTextSize(16f)
            gravity = Gravity.CENTER_VERTICAL
            setTextColor(
                AppCompatResources.getColorStateList(
                    context,
                    R.color.ud_button_blue_text
                )
            )
        }
        // The confirm text is wrapped in ConfirmAction, which forwards taps to
        // viewModel.onClickConfirm.
        b.addAction(ConfirmAction(this, submitTextView))
        findViewById<LinearLayout>(R.id.ll_no_one).setOnClickListener {
            // Tapping the row that is already chosen does nothing, so the view model state is not
            // reset again.
            if (findViewById<UDCheckBox>(R.id.cb_no_one).isChecked) {
                return@setOnClickListener
            }
            onClickNoMemberItem()
        }
        findViewById<LinearLayout>(R.id.ll_owner_or_admin).setOnClickListener {
            if (findViewById<UDCheckBox>(R.id.cb_owner_or_admin).isChecked) {
                return@setOnClickListener
            }
            onSelectAdminAndOwner()
        }
        // Choosing the member option reuses the ids the view model already holds, requests their
        // avatars for the tag list and opens the picker straight away.
        findViewById<ConstraintLayout>(R.id.ll_selected_member).setOnClickListener {
            if (findViewById<UDCheckBox>(R.id.cb_selected_member).isChecked) {
                return@setOnClickListener
            }
            val ids = viewModel.getSelectedIds()
            onSelectWhiteMemberList(ids)
            viewModel.getAvatar(ids)
            openWhiteListMemberSelectActivity()
        }
        // Each new tag list replaces the adapter, both for avatars requested here and for those
        // the view model loads for the initial member list.
        viewModel.chatterListResult.observe(this,
            Observer<ArrayList<ChatterTagItem>> { chatters ->
                adapter = ChatterTagAdapter(context, clickListener, chatters)
                findViewById<TagFlowLayout>(R.id.ll_white_list).adapter = adapter
            })
        // The initial choice follows the stored level, and a missing setting or level counts as no
        // member, so one of the three boxes is always checked on open.
        when (restrictedSetting?.whiteListSetting?.level
            ?: RestrictedWhiteListSetting.LevelEnum.NO_MEMBER) {
            RestrictedWhiteListSetting.LevelEnum.ONLY_ADMIN_AND_OWNER -> onSelectAdminAndOwner()
            RestrictedWhiteListSetting.LevelEnum.MEMBER_LIST -> {
                val ids: List<Long> =
                    restrictedSetting?.whiteListSetting?.memberListUserIds ?: emptyList()
                onSelectWhiteMemberList(ids)
                viewModel.getAvatar(ids)
            }
            else -> onClickNoMemberItem()
        }
        // The screen closes only on a true result, and a false one leaves it open for another try.
        viewModel.updateResult.observe(this, Observer<Boolean> {
            if (it) {
                finish()
            }
        })
    }

    fun onSelectAdminAndOwner() {
        findViewById<UDCheckBox>(R.id.cb_no_one).setChecked(false)
        findViewById<UDCheckBox>(R.id.cb_owner_or_admin).setChecked(true)
        findViewById<UDCheckBox>(R.id.cb_selected_member).setChecked(false)
        findViewById<TagFlowLayout>(R.id.ll_white_list).visibility = View.GONE
        viewModel.setSelectedLevel(RestrictedWhiteListSetting.LevelEnum.ONLY_ADMIN_AND_OWNER)
    }

    /**
     * Besides switching the boxes and showing the tag list, it stores a fresh ArrayList copy of
     * the ids as the selection.
     */
    fun onSelectWhiteMemberList(ids: List<Long>) {
        findViewById<UDCheckBox>(R.id.cb_no_one).setChecked(false)
        findViewById<UDCheckBox>(R.id.cb_owner_or_admin).setChecked(false)
        findViewById<UDCheckBox>(R.id.cb_selected_member).setChecked(true)
        findViewById<TagFlowLayout>(R.id.ll_white_list).visibility = View.VISIBLE
        viewModel.setSelectedLevel(RestrictedWhiteListSetting.LevelEnum.MEMBER_LIST)
        viewModel.setSelectedIds(ArrayList(ids))
    }

    /**
     * Tapping a chatter tag opens that chatter's profile, and tapping the add entry (type 2)
     * reopens the member picker.
     */
    private val clickListener = object : ChatterTagAdapter.ChatterTagClickListener {
        override fun onChatterClick(chatterId: String) {
            ChatSettingModule.getInstance().profileDependency.openProfile(context, chatterId, null)
        }

        override fun onAddMemberClick() {
            openWhiteListMemberSelectActivity()
        }
    }

    /**
     * The current selection is passed as strings so the picker opens with those members already
     * chosen. If the dependency is null, nothing opens.
     */
    fun openWhiteListMemberSelectActivity() {
        // The selection comes back through onActivityResult
        ChatSettingModule.getInstance().selectChatterDependency?.openSelectChatterActivity(
            this,
            chatId,
            viewModel.getSelectedIds().map { it.toString() }.toCollection(ArrayList()),
            MAX_COUNT,
            true,
            12045
        )
    }

    companion object {
        /**
         * Passed to the picker as its count argument.
         */
        const val MAX_COUNT = 20
    }
}
