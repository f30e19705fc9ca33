/*
 * Defines the base data object for chat widget cards and the list helpers run over card lists.
 * Each card has an id, a type, a bubble flag and a mutable display status. The diff framework
 * treats cards with equal ids as one item and compares id, type, status and bubble flag for
 * content changes. Helpers filter, copy and restyle lists, append a trailing setting card when
 * widgets are enabled, and detect when that card's manage flag no longer matches the chat.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity

import android.content.Context

import com.norriren.framework.utils.diff.DiffItem
import com.ss.android.lark.chat.api.service.utils.ChatServiceUtils
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.ChatWidgetUtils
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.ChatWidget
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.setting.SettingWidgetVO
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook

/**
 * Widget 卡片的数据对象
 */
abstract class WidgetVO(
        val widgetId: Long,
        val type: ChatWidget.WidgetType,
        val useBubbleCard: Boolean = true
): DiffItem {

    companion object {

        /**
         * Display states held in status; a new card starts at COLLAPSE.
         */
        const val COLLAPSE = 0
        const val EXPAND = 1
        const val TOTAL = 2


        @JvmStatic
        fun List<WidgetVO>.filterVisible(): List<WidgetVO> {
            val newList = ArrayList<WidgetVO>()
            forEach {
                if (it.isVisible()) {
                    newList.addItem(it)
                }
            }
            return newList
        }

        @JvmStatic
        fun List<WidgetVO>.copyWidgets(): List<WidgetVO> {
            val newList = ArrayList<WidgetVO>()
            forEach {
                newList.addItem(it.copy())
            }
            return newList
        }

        /**
         * 过滤掉非交互卡片
         */
        @JvmStatic
        fun List<WidgetVO>.filterInteractive(): List<WidgetVO> {
            val newList = ArrayList<WidgetVO>()
            forEach {
                if (it.isInteractive()) {
                    // The kept cards are the input objects themselves, so setting TOTAL here also
                    // changes them in the caller's list.
                    it.status = TOTAL
                    newList.addItem(it)
                }
            }
            return newList
        }


        /**
         * 判断是否存在非交互卡片
         */
        @JvmStatic
        fun List<WidgetVO>.hasNonInteractive(): Boolean {
            forEach {
                if (!it.isInteractive()) {
                    return true
                }
            }
            return false
        }

        /**
         * 设定列表中各个卡片的状态
         */
        @JvmStatic
        fun List<WidgetVO>.applyStatus(status: Int): List<WidgetVO> {
            // Works in place and returns the same list: for example applyStatus(COLLAPSE) on three
            // cards leaves them as COLLAPSE, EXPAND, EXPAND, while applyStatus(TOTAL) sets all
            // three to TOTAL.
            forEachIndexed { index, widgetVO ->
                // 设置第一个卡片状态为预期状态
                if (index == 0) {
                    widgetVO.status = status
                } else {
                    // 其他卡片，状态对齐预期状态
                    if (status == TOTAL) {
                        widgetVO.status = TOTAL
                    } else {
                        // else非全量展示，统一设为 EXPAND
                        widgetVO.status = EXPAND
                    }
                }
            }
            return this
        }

        @JvmStatic
        fun List<WidgetVO>.needsSettingUpdate(chat: Chat): Boolean {
            // Only the first card of SETTING type is checked; true means its stored manage flag no
            // longer matches what the chat allows now.
            val settingVO = find { it.type === ChatWidget.WidgetType.SETTING }
            if (settingVO == null) {
                return false
            } else {
                if (settingVO is SettingWidgetVO) {
                    return (settingVO.isManageable) != ChatServiceUtils.canManageChat(chat)
                }
                return false
            }
        }

        /**
         *  setting card 属性：
         *  widgetId = -1000 永远设置卡片的id均为-1000
         */
        @JvmStatic
        fun List<WidgetVO>.appendSettingWidget(chat: Chat?): List<WidgetVO> {
            // An empty list is returned as is, without a setting card.
            if (isEmpty()) {
                return this
            }
            // 未启用 widget 时直接返回
            if (!ChatWidgetUtils.isWidgetEnabled(chat)) {
                return this
            }
            // A new list leaves the caller's list unchanged, and the setting card goes last.
            val newList = ArrayList<WidgetVO>()
            newList.addAll(this)

            // Without a chat the card is created as not manageable, which the setting binder
            // styles as disabled.
            val canManage = if (chat != null) {
                ChatServiceUtils.canManageChat(chat)
            } else {
                false
            }

            newList.addItem(SettingWidgetVO(
                    canManage = canManage,
                    widgetId = -1000
            ))

            return newList
        }


        private fun <T> ArrayList<T>.addItem(item: T): Boolean {
            // 添加前先交给集合监控检查
            BigCollectionDetectHook.check(this, null)
            return add(item)
        }
    }

    /** The list helpers in the form the widget pages call them. */
    object ChatWidgetVOUtils {
        @JvmStatic
        fun filterVisible(list: List<WidgetVO>): List<WidgetVO> = list.filterVisible()

        /** The widgets in their order, the manage card last. */
        @JvmStatic
        fun sortByOrder(list: List<WidgetVO>): List<WidgetVO> = list.sortedBy { it.type == ChatWidget.WidgetType.SETTING }

        @JvmStatic
        fun deepCopy(list: List<WidgetVO>): List<WidgetVO> = list.copyWidgets()
    }

    /**
     * Mutable display state, changed in place by filterInteractive and applyStatus and compared in
     * isSameContent.
     */
    var status: Int = COLLAPSE

    override fun isItemSame(other: DiffItem?): Boolean {
        // Item identity is the widget id alone, so a card whose status changed is still the same
        // item with changed content.
        return this.isSameWidget(other as WidgetVO?)
    }

    override fun isContentSame(other: DiffItem?): Boolean {
        return isSameContent(other as WidgetVO?)
    }

    override fun toString(): String {
        return "WidgetVO(widgetId=$widgetId, type=${type.value}, widget " +
                "status =${WidgetStatus.describeStatus(status)}, use bubble = ${useBubbleCard})"
    }

    fun isSameWidget(other: WidgetVO?): Boolean {
        return other != null && this.widgetId == other.widgetId
    }

    fun isSameContent(other: WidgetVO?): Boolean {
        if (this === other) return true
        // Cards of different concrete classes never have the same content, even with equal ids.
        if (other == null || javaClass != other.javaClass) return false

        if (widgetId != other.widgetId) return false
        if (type != other.type) return false
        if (status != other.status) return false
        return useBubbleCard == other.useBubbleCard
    }

    /**
     * Both default to true; their results decide which cards filterVisible and filterInteractive
     * keep.
     */
    open fun isVisible() = true

    open fun isInteractive() = true

    abstract fun measureSize(context: Context): Pair<Int, Int>

    abstract fun copy(): WidgetVO
}
