package com.ss.android.vc.framework.ui.immersed

/** What keeps the meeting screen from hiding its bars (immersed mode). */
enum class BlockType {
    Folding
}
