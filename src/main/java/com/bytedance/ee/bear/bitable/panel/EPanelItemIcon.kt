package com.bytedance.ee.bear.bitable.panel

import android.content.Context
import com.ss.android.lark.kacrc.R

/** The icon of each base view and block type, as the panels and the catalog bar show them. */
enum class EPanelItemIcon(val id: String, val inactiveImageRes: Int) {
    GRID("grid", R.drawable.bitable_view_grid),
    KANBAN("kanban", R.drawable.bitable_view_kanban),
    GALLERY("gallery", R.drawable.bitable_view_gallery),
    GANTT("gantt", R.drawable.bitable_view_gantt),
    FORM("form", R.drawable.bitable_view_form),
    CALENDAR("calendar", R.drawable.bitable_view_calendar),
    DASHBOARD("dashboard", R.drawable.bitable_view_dashboard),
    UNKNOWN("unknown", R.drawable.ud_icon_bitableunknow_outlined);

    companion object {
        /** The icon named by icon when it is one, else the one of the type id, else the unknown icon. */
        @JvmStatic
        fun getEPanelItemIconById(context: Context, id: String?, icon: String?): Int {
            val match = values().firstOrNull { it.id == icon } ?: values().firstOrNull { it.id == id } ?: UNKNOWN
            return match.inactiveImageRes
        }
    }
}
