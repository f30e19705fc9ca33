package com.ss.android.lark.chat.chatwindow.chat.v2.component

import android.view.View

/** A bottom-sheet host that its content's title bar drives. */
interface BottomSheetTitleBarHost {
    fun enableBottomSheet(enable: Boolean)

    fun registerBottomSheetTitleBarView(view: View?)

    fun registerBottomSheetBarOverLapView(barView: View?)
}
