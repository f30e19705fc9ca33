package com.ss.android.lark.chat.export.vo;

import com.ss.android.lark.chat.entity.message.Message;

/**
 * The view data of a message shown as a card; C is its content view data.
 */
public interface MessageCardVO<C> {
    Message getMessage();
}
