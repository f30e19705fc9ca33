package com.ss.android.lark.team.page.member.preview

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ss.android.lark.team.page.member.MemberPiece
import com.ss.android.lark.ui.util.UIResourceHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/** The names chosen so far; hidden while none is chosen. */
class PreviewPiece : MemberPiece() {
    private var label: TextView? = null

    override fun onCreateView(context: Context): View = TextView(context).apply {
        val padding = UIResourceHelper.dp2px(context, 12f)
        setPadding(padding, padding, padding, padding)
        visibility = View.GONE
        label = this
    }

    override fun onBind(scope: CoroutineScope) {
        scope.launch {
            combine(viewModel.membersState, viewModel.selectedState) { members, chosen ->
                members.orEmpty().filter { it.userId in chosen }.joinToString("、") { it.name }
            }.collect { names ->
                label?.text = names
                visibility = if (names.isEmpty()) View.GONE else View.VISIBLE
            }
        }
    }
}
