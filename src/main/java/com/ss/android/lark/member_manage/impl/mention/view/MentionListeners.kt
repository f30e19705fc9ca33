package com.ss.android.lark.member_manage.impl.mention.view

import android.view.View
import com.ss.android.lark.member_manage.impl.mention.dto.MentionItem

/** Hears the picked rows, in the order picked, each time they change. */
interface MentionDataListener {
    fun onDataChanged(data: List<MentionItem>)
}

/** Hears the panel's visible page change. */
interface MentionPagerListener {
    fun onPagerChanged(pager: View)
}
