package com.ss.android.lark.team.page.member

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.ss.android.lark.piece.core.Piece
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** A piece of the members page: it follows the page's view model once the page is created. */
abstract class MemberPiece : Piece() {
    protected lateinit var viewModel: TeamMemberViewModel
        private set

    /** Whether the page is created and the view model is known. */
    protected val isBound: Boolean get() = ::viewModel.isInitialized

    override fun onCreate() {
        super.onCreate()
        val activity = host?.activity as? ComponentActivity ?: return
        viewModel = ViewModelProvider(activity)[TeamMemberViewModel::class.java]
        activity.lifecycleScope.launch { onBind(this) }
    }

    /** Subscribes the piece's views to the view model. */
    protected abstract fun onBind(scope: CoroutineScope)
}
