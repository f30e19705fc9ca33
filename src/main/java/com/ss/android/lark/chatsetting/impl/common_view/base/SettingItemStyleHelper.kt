package com.ss.android.lark.chatsetting.impl.common_view.base

import android.view.View
import com.ss.android.lark.biz.im.api.chat.setting.SettingBasePiece

/**
 * Styles a settings list: the shown items of each section (the items after a section name) are
 * drawn as one card, and a section with no shown item hides its name.
 */
object SettingItemStyleHelper {
    @JvmStatic
    fun updateStyle(group: CustomizeLinearPieceGroup) {
        var name: SettingSectionNamePiece? = null
        val shown = ArrayList<SettingBasePiece<*>>()
        for (child in group.children + null) {
            if (child is SettingBasePiece<*>) {
                if (child.visibility == View.VISIBLE) shown.add(child)
                continue
            }
            name?.setVisibility(if (shown.isEmpty()) View.GONE else View.VISIBLE)
            shown.forEachIndexed { i, piece ->
                piece.setPosition(when {
                    shown.size == 1 -> SettingBasePiece.Position.SINGLE
                    i == 0 -> SettingBasePiece.Position.FIRST
                    i == shown.size - 1 -> SettingBasePiece.Position.LAST
                    else -> SettingBasePiece.Position.MIDDLE
                })
            }
            shown.clear()
            name = child as? SettingSectionNamePiece
        }
    }
}
