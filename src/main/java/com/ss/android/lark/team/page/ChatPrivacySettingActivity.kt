/*
 * Shows a privacy settings screen for a team chat, built from pieces: a title bar with a Done
 * action and a group piece preloaded from the view model's param (team name, chat type, private
 * and secret flags). Pressing Done reads the current type and enabled state from the
 * ChatPrivacyInfo piece and passes them to viewModel.updateSetting. Two lifecycle-bound collectors
 * then react to the view model. The update result either closes the screen or shows an error
 * toast. The loading flag shows or cancels a single loading toast held in loadingToast.
 */
package com.ss.android.lark.team.page

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.loading.LoadingToastFactory
import com.norriren.component.universe_design.toast.LoadingToast
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.Entity.ErrorResult
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.piece.core.Piece
import com.ss.android.lark.piece.core.PieceGroup
import com.ss.android.lark.piece.core.PieceManager
import com.ss.android.lark.piece.layout.LinearPieceGroup
import com.ss.android.lark.team.common.piece.TitleBarPiece
import com.ss.android.lark.team.page.privacy.ChatPrivacyGroupPiece
import com.ss.android.lark.team.page.privacy.ChatPrivacyInfo
import com.ss.android.lark.team.page.privacy.ChatPrivacyViewModel
import com.ss.android.lark.ui.IActionTitlebar
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.component.logger.trace.ComponentLogger

import kotlinx.coroutines.launch

class ChatPrivacySettingActivity : BaseFragmentActivity() {
    /**
     * Holds at most one live loading toast, since onShowLoadingStateChanged cancels the previous
     * one before creating a replacement.
     */
    private var loadingToast: LoadingToast? = null

    // Lets the language module wrap the configuration context unless the hook is disabled
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        // When the hook is disabled, the plain configuration context is returned and no trace or
        // log line is written.
        if (LanguageServiceImpl.isLancetHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().hookManager.onHook("lancet_hook_create_configuration", context)
        ComponentLogger.Tracer.trace("modules/biz/im/team/", "ChatPrivacySettingActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().contextWrapper.wrap(context)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The viewModels delegate gives the activity one instance, so the Done action and both
        // collectors share the same view model.
        val viewModel: ChatPrivacyViewModel by viewModels()
        val param = viewModel.param
        val linearPieceGroup =
            (LinearPieceGroup(1).setBackgroundColor(R.color.bg_base) as PieceGroup<LinearPieceGroup, LinearLayout.LayoutParams>).add(
                object : TitleBarPiece(
                    R.string.Project_T_GroupSettings_PrivacySettings_Mobile_Title,
                    TitleBarPiece.BackType.TEXT_CANCEL
                ) {
                    override fun getActions(context: Context): List<IActionTitlebar.Action> {
                        val string: String = this@ChatPrivacySettingActivity.getString(R.string.Project_T_PrivacySettings_Done_Button)
                        return listOf(object : IActionTitlebar.TextAction(string) {
                            override fun performAction(view: View?) {
                                // host is the piece group this title bar sits in. If it holds no
                                // ChatPrivacyInfo piece, Done does nothing and the screen stays
                                // open.
                                val piece = host?.getPiece(
                                    ChatPrivacyInfo::class.java
                                ) as ChatPrivacyInfo?
                                if (piece == null) {
                                    return
                                }
                                val type = piece.getType()
                                val enabled = piece.isEnabled()
                                viewModel.updateSetting(type, enabled)
                            }
                        })
                    }
                } as Piece
            ) as PieceGroup<LinearPieceGroup, LinearLayout.LayoutParams>
        val item = ChatPrivacyGroupPiece()
        // Fills the TeamName placeholder of the title string with the team name from the param.
        val mustacheFormat = UIHelper.mustacheFormat(
            R.string.Project_T_GroupSettings_PrivacySettings_PC_Title,
            "TeamName",
            viewModel.param.teamName
        )
        item.setTitle(mustacheFormat)
        item.setParam(viewModel.param)
        item.setChatType(viewModel.param.chatType)
        item.setSwitchEnabled(true)
        // Initial switch states come from the param, so the screen opens showing the current
        // settings.
        item.setPrivateChecked(param.isPrivateEnabled)
        item.setSecretChecked(param.isSecretEnabled)
        val piece = linearPieceGroup.add(item) as LinearPieceGroup

        setContentView(piece.createView(this))
        // Passes the intent extras to the pieces as their arguments.
        PieceManager.PieceManagerBuilder(piece, this)
                .attach(this)
                .setArguments(intent.extras)
                .build()

        lifecycleScope.launch {
            // Results are collected from CREATED until destroyed, so a result that arrives while
            // the screen is stopped is still handled and can finish the activity.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.updateResultFlow.collect {
                    onUpdateSettingResult(it)
                }
            }
        }
        lifecycleScope.launch {
            // The loading state is collected only while STARTED, so collection stops in onStop and
            // resumes on restart.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.showLoadingState.collect {
                    onShowLoadingStateChanged(it)
                }
            }
        }
    }

    fun onShowLoadingStateChanged(show: Boolean) {
        if (show) {
            loadingToast?.cancel()
            loadingToast = LoadingToastFactory.create(this, R.string.Lark_Legacy_LoadingTip).apply { show() }
        } else {
            // loadingToast keeps its reference after cancel, so a later show cancels this same
            // toast again before replacing it.
            loadingToast?.cancel()
        }
    }

    override fun onStop() {
        super.onStop()
        // Flushes pending pre-draw callbacks of the decor view
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any throwable from dispatching pre-draw is swallowed, so onStop always
                // completes.
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (ignored: Throwable) {
            }
        }
    }

    fun onUpdateSettingResult(result: Result<Any?>) {
        // On success the activity finishes and the result payload is ignored.
        if (result.isSuccess) {
            finish()
        } else {
            val lark_Legacy_ErrorMessageTip = getString(R.string.Lark_Legacy_ErrorMessageTip)
            // Only an ErrorResult supplies its own display message, with the generic tip as its
            // fallback. Any other failure, or a null message, shows the generic error string.
            val errorResult = result.exceptionOrNull() as? ErrorResult
            val errorMsg = errorResult?.getDisplayMsg(lark_Legacy_ErrorMessageTip)
                ?: lark_Legacy_ErrorMessageTip
            UDToast.show(this, errorMsg)
        }
    }

    companion object
}
