/*
 * Shows the teams that the current chat can be linked to, backed by AttachTeamListViewModel.
 * onCreate builds a delegate adapter, then two lifecycle-bound collectors copy the view model's
 * loading flag and team list into the views. Tapping a team shows a toast if the chat is already
 * linked to it, otherwise it opens the base activity's confirm dialog.
 */
package com.ss.android.lark.team.page

import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.team.common.adapter.DelegateListAdapter
import com.ss.android.lark.team.databinding.AttachTeamBinding
import com.ss.android.lark.team.entity.Team
import com.ss.android.lark.team.entity.TeamItem
import com.ss.android.lark.team.page.attach.AttachTeamCallback
import com.ss.android.lark.team.page.attach.AttachTeamView
import com.ss.android.lark.team.page.attach.AttachTeamListViewModel
import com.ss.android.lark.team.page.attach.BaseAttachTeamActivity
import com.ss.android.lark.team.page.attach.TeamClickDelegate
import com.ss.android.lark.team.page.attach.TeamListDelegate
import com.ss.android.lark.team.stastics.TeamStatistics
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class AttachTeamActivity :BaseAttachTeamActivity(), AttachTeamView, AttachTeamCallback {
    override val viewModel: AttachTeamListViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorResource(R.color.bg_base)
        val binding = AttachTeamBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Rows are routed by item class: TeamItem entries go to TeamListDelegate and String
        // entries go to TeamClickDelegate, and both call back into this activity.
        val adapter = DelegateListAdapter
            .DelegateListAdapterBuilder()
            .addDelegate(TeamItem::class, TeamListDelegate(this))
            .addDelegate(String::class, TeamClickDelegate(this))
            .build()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.recyclerView.itemAnimator = null
        binding.titleBar.setLeftTextOnly(R.string.Lark_Legacy_Cancel)
        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED and restarts when it
            // returns, so views are not updated while it is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.showLoading.collect {
                    // The spinner and the list are never visible together: true shows loading and
                    // hides the list.
                    binding.loading.root.isVisible = it
                    binding.recyclerView.isVisible = !it
                }
            }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.teamsState.collect {
                    // The chat id is appended as one trailing String item, so TeamClickDelegate
                    // adds an extra row after the teams; two teams give a three-item list.
                    adapter.submitList(it + listOf(viewModel.chatId))
                }
            }
        }
        TeamStatistics.viewPage(viewModel.chatId)
    }

    override fun onTeamClick(data: Team) {
        TeamStatistics.clickTeam(viewModel.chatId)
        // A team already linked to this chat gets a toast and never reaches the confirm dialog.
        if (viewModel.alreadyAttached(data.id)) {
            UDToast.show(this, R.string.Project_MV_GroupHasLinkedTeam)
            return
        }
        showConfirmDialog(data, false)
    }

    override fun onClickCreateTeam() {
        TeamStatistics.clickCreateTeam(viewModel.chatId)
        startCreateTeamActivity()
    }
}
