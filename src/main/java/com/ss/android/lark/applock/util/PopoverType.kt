package com.ss.android.lark.applock.util

/** What showed up over the unlock page. */
enum class PopoverType {
    DialogFragment
}
