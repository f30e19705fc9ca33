package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.setting

import android.content.Context
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.ChatWidget
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.WidgetVO

/** The "manage widgets" card after a chat's widgets; canManage: the user may manage them. */
class SettingWidgetVO(canManage: Boolean, widgetId: Long) : WidgetVO(widgetId, ChatWidget.WidgetType.SETTING, false) {
    val isManageable: Boolean = canManage

    override fun measureSize(context: Context): Pair<Int, Int> {
        val density = context.resources.displayMetrics.density
        return Pair(context.resources.displayMetrics.widthPixels, (HEIGHT_DP * density).toInt())
    }

    override fun copy(): WidgetVO = SettingWidgetVO(isManageable, widgetId).also { it.status = status }

    companion object {
        private const val HEIGHT_DP = 40
    }
}
