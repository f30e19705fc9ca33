/*
 * Holds one catalog entry for the bitable title bar: table and view ids and names, icon hints,
 * block and view type, and a badge flag. BitableCatalogPlugin receives it over the JS bridge and
 * uses isValid to show or hide the bar. BitableHeaderConfig asks it for an icon resource.
 */
package com.bytedance.ee.bear.bitable.titlebar

import android.content.Context
import android.text.TextUtils
import com.bytedance.ee.bear.bitable.common.BitableViewTypes
import com.bytedance.ee.bear.bitable.panel.EPanelItemIcon
import com.bytedance.ee.util.io.NonProguard

/**
 * CatalogModel
 * 目录栏数据模型
 */
class BitableCatalogModel : NonProguard {
    var icon: String? = null
    var iconUrl: String? = null
    var tableId: String? = null
    var viewId: String? = null
    var tableName: String? = null
    var viewName: String? = null
    var blockType: String? = null
    var viewType: String? = null        // 视图类型
    var needShowBadge = false          // 是否显示角标

    /**
     * A model with only a table name, or only a view name, is valid. If both are null or empty,
     * the catalog bar is hidden.
     */
    fun isValid(): Boolean {
        return !TextUtils.isEmpty(tableName) || !TextUtils.isEmpty(viewName)
    }

    /**
     * Passes viewType, which may be null, to BitableViewTypes.hasDivider.
     */
    fun showDivider(): Boolean {
        return BitableViewTypes.hasDivider(viewType)
    }

    override fun toString(): String {
        return "CatalogModel{" +
                "tableName='" + tableName + '\'' +
                ", tableId='" + tableId + '\'' +
                ", viewName='" + viewName + '\'' +
                ", viewId='" + viewId + '\'' +
                ", blockType='" + blockType + '\'' +
                ", viewType='" + viewType +
                ", needShowBadge='" + needShowBadge + '\'' + '\'' +
                '}'
    }

    /**
     * When viewType is set it is used even if blockType is also set. icon is passed in both
     * branches.
     */
    fun getIcon(context: Context): Int {
        return if (viewType != null) {
            EPanelItemIcon.getEPanelItemIconById(context, viewType, icon)
        } else {
            EPanelItemIcon.getEPanelItemIconById(context, blockType, icon)
        }
    }
}
