package com.ss.android.lark.team.common

/** A settings row's divider: none, across the whole row, or from the text's start. */
enum class DividerType { NONE, FULL_WIDTH, MARGIN_START }
