/*
 * Builds the team member page from pieces placed in one ConstraintPieceGroup. It chooses a
 * searchable or a plain layout from the search feature setting, then hands the group to a
 * PieceManager that gets the first claim on back presses. The page mode read from the intent
 * decides whether member removal uses slide animations. onCreate sets the content view, builds the
 * manager and then starts collecting the view model's event and team-deletion flows, which become
 * toasts or finish(). Configuration contexts are wrapped by the language manager unless the
 * language service says to skip that.
 */
package com.ss.android.lark.team.page

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.Entity.ErrorResult
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.piece.resource.PieceResources
import com.ss.android.lark.piece.core.PieceManager
import com.ss.android.lark.piece.layout.ConstraintPieceGroup
import com.ss.android.lark.team.TeamSettings
import com.ss.android.lark.team.page.member.MemberEvent
import com.ss.android.lark.team.page.member.MemberPageMode
import com.ss.android.lark.team.page.member.TeamMemberViewModel
import com.ss.android.lark.team.page.member.list.MemberListPiece
import com.ss.android.lark.team.page.member.piece.MemberActionPiece
import com.ss.android.lark.team.page.member.piece.MemberGuidePiece
import com.ss.android.lark.team.page.member.piece.MemberLoadingPiece
import com.ss.android.lark.team.page.member.piece.MemberTitlePiece
import com.ss.android.lark.team.page.member.preview.PreviewPiece
import com.ss.android.lark.team.page.member.search.MemberSearchBarPiece
import com.ss.android.lark.team.page.member.search.MemberSearchResultPiece
import com.ss.android.lark.team.stastics.TeamStatistics
import com.ss.android.lark.team.util.TeamActivityUtils
import kotlinx.coroutines.launch

class TeamMemberActivity : BaseFragmentActivity() {

    /**
     * Created lazily by viewModels() and scoped to this activity, so it survives configuration
     * changes. It is public, so code outside the class can read it.
     */
    val viewModel: TeamMemberViewModel by viewModels()
    /**
     * Stays null until onCreate builds it, and onBackPressed treats a null manager as not having
     * handled the back press.
     */
    private var pieceManager: PieceManager? = null

    /**
     * Picks one of the two layouts once, while the group is being built. The choice is logged and
     * is not checked again while the group lives.
     */
    private fun ConstraintPieceGroup.addContentPieces() {
        val isEnable = TeamSettings.SearchFeatureConfig.isSearchEnable()
        Log.i("TeamMemberActivity", "isSearchEnable:$isEnable")
        if (isEnable) {
            addSearchablePieces()
        } else {
            addNoSearchPieces()
        }
    }

    /**
     * Without search, the preview strip sits directly under the title, and the list fills the
     * space from the preview down to the parent bottom. The list's top constraint refers to
     * team_members_selection, so the preview piece must keep that id.
     */
    private fun ConstraintPieceGroup.addNoSearchPieces() {
        add(
            PreviewPiece().withId(R.id.team_members_selection),
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                topToBottom = R.id.team_members_title
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
        add(
            MemberListPiece().withId(R.id.team_members_list),
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT).apply {
                topToBottom = R.id.team_members_selection
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
    }

    /**
     * With search, the chain runs title, search bar, preview, then list. Each top constraint
     * points at the id of the piece above it, so changing any of these ids breaks the chain.
     */
    private fun ConstraintPieceGroup.addSearchablePieces() {
        add(
            MemberSearchBarPiece().withId(R.id.team_members_search_bar),
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                topToBottom = R.id.team_members_title
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
        add(
            PreviewPiece().withId(R.id.team_members_selection),
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                topToBottom = R.id.team_members_search_bar
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
        add(
            MemberListPiece().withId(R.id.team_members_list),
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT).apply {
                topToBottom = R.id.team_members_selection
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
        // The search result piece starts GONE and has exactly the list's bounds. Because it is
        // added after the list, it is drawn above the list when shown.
        add(
            MemberSearchResultPiece().withVisibility(View.GONE),
            ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT).apply {
                topToBottom = R.id.team_members_selection
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
        )
    }

    /**
     * The mode is read again on every call. A missing intent, a missing extra or a value of
     * another type falls back to BrowseList, so an intent without the key gets the default
     * animations.
     */
    private fun getMemberPageMode(): MemberPageMode {
        return intent?.getSerializableExtra("intent_team_members_action") as? MemberPageMode
            ?: MemberPageMode.BrowseList
    }

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        // Only RemoveMember slides up on enter, and every other mode keeps the base class
        // animation.
        return when (getMemberPageMode()) {
            MemberPageMode.RemoveMember -> {
                ActivityAnimationManager.AnimationConfig(
                    ActivityAnimationManager.ANIM_SLIDE_UP_IN
                )
            }
            else -> super.getEnterAnimationConfig()
        }
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        // Mirrors the enter animation: RemoveMember leaves by sliding to the bottom, and the other
        // modes keep the default.
        return when (getMemberPageMode()) {
            MemberPageMode.RemoveMember -> {
                ActivityAnimationManager.AnimationConfig(
                    ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT
                )
            }
            else -> super.getExitAnimationConfig()
        }
    }

    override fun onBackPressed() {
        // Pieces get the first chance at the back press. The default back behaviour runs whenever
        // isBackHandled() is not exactly true, including when the manager is still null.
        if (pieceManager?.isBackHandled() != true) {
            super.onBackPressed()
        }
    }

    /**
     * Shows toasts for member events while started, and closes the page once the team is deleted.
     */
    private fun initSubscribers() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.eventFlow.collect {
                    onEvent(it)
                }
            }
        }

        lifecycleScope.launch {
            // Collected from CREATED rather than STARTED, so a team deletion finishes the page
            // even while it is stopped in the background.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.teamDeleteFlow.collect {
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The action and guide pieces are added without layout params. The title is pinned to the
        // parent top, and every later constrained piece hangs below team_members_title.
        val group = ConstraintPieceGroup()
            .setSize(-1, -1)
            .setBackgroundColor(PieceResources.getColor(R.color.bg_body, this))
            .add(MemberActionPiece())
            .add(MemberGuidePiece())
            .add(
                MemberTitlePiece().withId(R.id.team_members_title),
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
            ).also {
                // also keeps the builder chain going while it inserts the mode-dependent content
                // pieces between the title and the loading piece.
                it.addContentPieces()
            }
            .add(
                MemberLoadingPiece(),
                ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_CONSTRAINT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT).apply {
                    topToBottom = R.id.team_members_title
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
            )
        // The view is created from the group first, and the manager is then built over that same
        // group with the intent extras as its arguments.
        setContentView(group.createView(this))

        pieceManager = PieceManager.PieceManagerBuilder(group, this)
            .bindActivity(this)
            .setArguments(intent?.extras)
            .withDefaults()
            .build()

        // Reports the category setting entry statistic only when the view model's page mode state
        // is TransferOwner at creation time.
        if (viewModel.pageModeState.value == MemberPageMode.TransferOwner) {
            TeamStatistics.categorySettingEnter()
        }

        initSubscribers()
    }

    fun onEvent(event: MemberEvent) {
        // Maps event type codes to toasts. Types 2 and 5 also pass the event's error so that its
        // display message can replace the fallback text, and any type not listed shows nothing.
        when (event.type) {
            6 -> {
                showToast(R.string.Project_T_OwnerAssigned_Toast)
            }
            1 -> {
                showToast(R.string.Project_T_MemberRemoved_Toast)
            }
            3 -> {
                showToast(R.string.Project_T_RemovedFromThis)
            }
            4 -> {
                showToast(R.string.Project_T_AdminRemoveNow)
            }
            7 -> {
                showToast(R.string.Lark_Legacy_ChangeOwnerFailed)
            }
            2 -> {
                showToast(R.string.Lark_Legacy_ErrorMessageTip, event.error)
            }
            5 -> {
                showToast(R.string.Lark_Legacy_ErrorMessageTip, event.error)
            }
        }
    }

    /**
     * The string resource is resolved first. If err is an ErrorResult, getDisplayMsg receives that
     * string and its result is shown. If that result is null, or err is null or another Throwable,
     * the plain string is shown.
     */
    private fun showToast(res: Int, err: Throwable? = null) {
        val context: Context = this
        val text = PieceResources.getString(res, context)
        UDToast.show(context, (err as? ErrorResult)?.getDisplayMsg(text) ?: text)
    }

    override fun onStop() {
        super.onStop()
        // The send-back utility is called only when the stop comes from the activity finishing,
        // not when the activity is merely put in the background.
        if (isFinishing) {
            TeamActivityUtils.onActivitySendBackWhenStop(this)
        }
        // When the optimizer has a context and the device runs API 21 or above, a pre-draw pass is
        // dispatched on the decor view. Any throwable from that pass is caught and dropped, so
        // onStop still completes.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (throwable: Throwable) {
                }
            }
        }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context? {
        // The context is always built through super first. If the language service says to skip
        // the hook, that context is returned unchanged; otherwise the call is logged and
        // LanguageManager's wrapped context is returned.
        val configurationContext = super.createConfigurationContext(
            overrideConfiguration
        )
        if (LanguageServiceImpl.shouldSkipContextHook()) {
            return configurationContext
        }
        LanguageManager.getInstance().logger.log("lancet_hook_create_configuration", configurationContext)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().contextWrapper.wrap(configurationContext)
    }

    companion object
}
