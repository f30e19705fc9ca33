package com.ss.android.lark.chat.base.view.vo;

import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.MessageCellRenderer;
import com.ss.android.lark.chat.entity.thread.ThreadEntity;
import com.ss.android.lark.chat.export.entity.message.Content;
import com.ss.android.lark.chat.export.vo.MessageContent;
import com.ss.android.lark.chat.model.MessageVO;

/**
 * The view data of a topic's root message in a thread list, with its position in the list.
 */
public class ThreadMessageVO<C> extends MessageVO<C> {
    private final int position;

    public ThreadMessageVO(String id, C content, int position) {
        super(id, content);
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public static final class Builder {
        private Builder() {
        }

        /**
         * A topic's view data: its root message rendered for its cell, at the given position. The
         * viewer's id, the two display flags and the scene are the list's options; the view data
         * holds none of them.
         */
        public static ThreadMessageVO<MessageContent<Content>> build(MessageCellRenderer renderer, ThreadEntity thread,
                String viewerId, int position, boolean showReply, boolean selected, String scene) {
            return new ThreadMessageVO<>(thread.getId(), renderer.render(thread.getRootMessage()), position);
        }
    }
}
