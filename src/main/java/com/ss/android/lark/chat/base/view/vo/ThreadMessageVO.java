package com.ss.android.lark.chat.base.view.vo;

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
}
