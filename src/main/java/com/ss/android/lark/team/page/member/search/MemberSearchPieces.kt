package com.ss.android.lark.team.page.member.search

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.team.page.member.MemberPiece
import com.ss.android.lark.team.page.member.list.MemberAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The search box over the members' names. */
class MemberSearchBarPiece : MemberPiece() {
    override fun onCreateView(context: Context): View = EditText(context).apply {
        id = R.id.team_members_search_input
        setHint(R.string.Lark_Legacy_Search)
        doAfterTextChanged { if (isBound) viewModel.searchKeyState.value = it?.toString().orEmpty() }
    }

    override fun onBind(scope: CoroutineScope) {}
}

/** The members whose names match the search; it covers the list while there is a search. */
class MemberSearchResultPiece : MemberPiece() {
    private val adapter = MemberAdapter { viewModel }

    override fun onCreateView(context: Context): View = RecyclerView(context).apply {
        id = R.id.team_members_search_result
        setBackgroundColor(androidx.core.content.ContextCompat.getColor(context, R.color.bg_body))
        layoutManager = LinearLayoutManager(context)
        adapter = this@MemberSearchResultPiece.adapter
    }

    override fun onBind(scope: CoroutineScope) {
        scope.launch { viewModel.searchResultState.collect { adapter.members = it } }
        scope.launch { viewModel.selectedState.collect { adapter.selected = it } }
        scope.launch { viewModel.searchKeyState.collect { visibility = if (it.isBlank()) View.GONE else View.VISIBLE } }
    }
}
