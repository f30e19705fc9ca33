package com.ss.android.lark.mm.module.detail.tab

/** The tabs of a recording's detail page whose text can be looked up. */
enum class MmTabType {
    SUBTITLE,
    SUMMARY
}
