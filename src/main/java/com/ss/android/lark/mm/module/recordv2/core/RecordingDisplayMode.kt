package com.ss.android.lark.mm.module.recordv2.core

/** Where a recording is shown: its detail page, or the floating window. */
enum class RecordingDisplayMode {
    DETAIL,
    FLOAT_WINDOW
}
