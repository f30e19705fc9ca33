/*
 * Turns a ThreadEntity into a ThreadMessageVO by passing it, with its chatter's id and fixed
 * remaining arguments, to ThreadMessageVO.Builder.build together with the renderer held by
 * ChatV2Holder. That renderer is read on each call, so it must be set to a MessageCellRenderer
 * before convert runs, or the cast throws.
 */
package com.ss.android.lark.chat.chatpreview

import com.ss.android.lark.chat.base.view.vo.ThreadMessageVO
import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.MessageCellRenderer
import com.ss.android.lark.chat.chatwindow.chat.v2.holder.ChatV2Holder
import com.ss.android.lark.chat.core.model.ThreadMessageConverter
import com.ss.android.lark.chat.entity.thread.ThreadEntity

/**
 * Converts ThreadEntity to ThreadMessageVO.
 *
 * Dependencies:
 * - ChatV2Holder (provides the MessageCellRenderer used for the conversion)
 */
class ThreadMessageMapper : ThreadMessageConverter<ThreadEntity, ThreadMessageVO<*>> {

    /**
     * A null entity returns null before the renderer is read, so no cast can fail for it.
     */
    override fun convert(threadEntity: ThreadEntity?, position: Int): ThreadMessageVO<*>? {
        if (threadEntity == null) return null

        // Get MessageCellRenderer from ChatV2Holder
        val renderer = ChatV2Holder.renderer as MessageCellRenderer

        // The trailing arguments are the same for every conversion, whatever the position.
        return ThreadMessageVO.Builder.build(
            renderer,
            threadEntity,
            threadEntity.chatter.id,
            0,
            false,
            false,
            "chat"
        )
    }
}
