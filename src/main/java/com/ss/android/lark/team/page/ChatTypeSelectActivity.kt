/*
 * Shows a list of team chat types and returns the one the user picks to the caller as an activity
 * result. The view model supplies the items, which a delegate adapter renders through a presenter
 * that reports clicks back to onItemClick. A click on a disabled item only shows its tip. Choosing
 * OPEN while the chat's history is hidden from members first opens a confirm dialog. Confirming
 * asks the view model to change that setting, and the outcome returns through
 * allMessageVisibleResult to onSetAllMessageVisibleResult, which either selects OPEN or shows a
 * failure toast.
 */
package com.ss.android.lark.team.page

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chat.entity.chat.TeamChatType
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.team.databinding.ChatTypeSelectBinding
import com.ss.android.lark.team.common.adapter.DelegateListAdapter
import com.ss.android.lark.team.page.chat_type.ChatTypeItem
import com.ss.android.lark.team.page.chat_type.ChatTypeItemDecoration
import com.ss.android.lark.team.page.chat_type.ChatTypeSelectPresenter
import com.ss.android.lark.team.page.chat_type.ChatTypeSelectView
import com.ss.android.lark.team.page.chat_type.ChatTypeSelectViewModel
import com.suite.lark.component.logger.trace.ComponentLogger
import kotlinx.coroutines.launch

class ChatTypeSelectActivity : BaseFragmentActivity(), ChatTypeSelectView {
    /**
     * Scoped to this activity, so the same view model instance is kept across configuration
     * changes.
     */
    val viewModel by viewModels<ChatTypeSelectViewModel>()

    /**
     * Records the choice in the view model, puts the type's value under "selected_chat_type_id"
     * with RESULT_OK, and closes the page.
     */
    private fun select(chatType: TeamChatType) {
        viewModel.select(chatType)
        setResult(RESULT_OK, Intent().putExtra("selected_chat_type_id", chatType.value))
        finish()
    }

    /**
     * The confirm button starts the setting change and leaves the activity open to wait for the
     * result flow. The cancel button or a dialog cancel closes the activity without calling
     * setResult.
     */
    private fun showSetAllMessageVisibleDialog(chatId: String) {
        UDDialogBuilder(this)
            .title(R.string.Project_T_NeedToSetMemberReadHistory_Title)
            .message(R.string.Project_T_NeedToSetMemberReadHistory_Text)
            .addActionButton(
                R.id.ud_dialog_btn_primary,
                R.string.Project_T_NeedToSetMemberReadHistory_ButtonOpen,
                DialogInterface.OnClickListener { dialog, _ ->
                    viewModel.setChatAllMessageVisible(chatId)
                    dialog.dismiss()
                })
            .addActionButton(
                R.id.ud_dialog_btn_secondary,
                R.string.Lark_Legacy_Cancel,
                DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                    finish()
                })
            .onCancelListener(DialogInterface.OnCancelListener {
                finish()
            })
            .show()
    }

    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        // When the hook is disabled, the unwrapped context from super is returned as is.
        if (LanguageServiceImpl.isConfigurationHookDisabled()) {
            return context
        }
        // Let the language module report and wrap the new configuration context
        LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", context)
        ComponentLogger.log("modules/biz/im/team/", "ChatTypeSelectActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getConfigurationWrapper().wrap(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ChatTypeSelectBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val adapter = DelegateListAdapter.DelegateListAdapterBuilder()
            .add(ChatTypeItem::class, ChatTypeSelectPresenter(this))
            .build()
        binding.recyclerView.apply {
            this.adapter = adapter
            layoutManager = LinearLayoutManager(this@ChatTypeSelectActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(ChatTypeItemDecoration(this@ChatTypeSelectActivity))
        }

        // repeatOnLifecycle stops collection when the activity drops below STARTED and restarts it
        // on the next start. Each flow gets its own launch because collect suspends for good, so a
        // second collect in the same block would never run.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.itemsState.collect {
                    adapter.submitList(it)
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Every emitted Boolean is handled in turn, so each success emission selects OPEN
                // and finishes the activity.
                viewModel.allMessageVisibleResult.collect {
                    onSetAllMessageVisibleResult(it)
                }
            }
        }
    }

    /**
     * The checks run in order. A disabled item stops here and shows a toast only if it has a
     * tipResId. OPEN is intercepted only when param is present and allMessageVisible is false.
     * Otherwise, including when param is null, the type is selected at once.
     */
    override fun onItemClick(data: ChatTypeItem) {
        if (!data.isEnabled) {
            data.tipResId?.let {
                UDToast.show(this, it)
            }
            return
        }
        viewModel.param?.let { param ->
            if (data.chatType == TeamChatType.OPEN && !param.allMessageVisible) {
                showSetAllMessageVisibleDialog(param.chatId)
                return
            }
        }
        select(data.chatType)
    }

    /**
     * On failure the activity stays open, so the user can pick another type.
     */
    fun onSetAllMessageVisibleResult(success: Boolean) {
        if (success) {
            select(TeamChatType.OPEN)
        } else {
            UDToast.show(this, R.string.Project_T_CantSetToast)
        }
    }

    override fun onStop() {
        super.onStop()
        // The pre-draw dispatch runs only when the optimizer has a context and the device is on
        // API 21 or newer.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Dispatch pending pre-draw callbacks; any failure is ignored
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }
}
