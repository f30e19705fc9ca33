package com.ss.android.vc.meeting.module.base

/**
 * The part of a folded screen that a view lives in: Content above the fold, Control below it, or
 * Full for the whole window. None takes no folding data.
 */
enum class FoldingScreen {
    None, Full, Content, Control
}
