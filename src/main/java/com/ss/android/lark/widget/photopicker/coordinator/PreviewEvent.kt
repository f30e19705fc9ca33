package com.ss.android.lark.widget.photopicker.coordinator

enum class PreviewEvent {
    PAGER_ENTER_ANIMATION_START,
    PAGER_ENTER_ANIMATION_END,
    PAGER_ON_DRAG_SCALE_BEGIN,
    PAGER_ON_DRAG_SCALE_END,
    PAGER_EXIT_ANIMATION_START
}
