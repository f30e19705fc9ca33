package com.ss.android.lark.member_manage.impl.mention

import android.view.View

/** The sheet the mention panel lives in. */
interface MentionView {
    fun setContent(contentView: View)

    fun show()

    fun dismiss()
}
