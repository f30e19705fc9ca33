/*
 * Turns the list's bottom pull gesture into paging: a footer pull calls the view model's loadMore,
 * while a top pull is ignored.
 */
package com.ss.android.lark.team.page

import android.view.View
import com.ss.android.lark.team.page.event.TeamEventViewModel
import com.ss.android.lark.widget.ptr.LKUIPtrDefaultHandler2
import com.ss.android.lark.widget.ptr.LKUIPtrFrameLayout
import kotlinx.coroutines.flow.StateFlow

/**
 * 上下拉列表上拉下拉加载更多管理
 */
internal class LoadMoreHandler(
    private val hasMoreState: StateFlow<Boolean>,
    private val viewModel: TeamEventViewModel
) : LKUIPtrDefaultHandler2() {

    override fun onRefreshBegin(frame: LKUIPtrFrameLayout?) {}

    override fun onLoadMoreBegin(frame: LKUIPtrFrameLayout?) {
        viewModel.loadMore()
    }

    override fun checkCanDoLoadMore(
        frame: LKUIPtrFrameLayout?,
        content: View?,
        footer: View?
    ): Boolean {
        // hasMoreState is read synchronously and short-circuits, so after the last page the base
        // gesture check never runs.
        return hasMoreState.value && super.checkCanDoLoadMore(frame, content, footer)
    }

}
