package com.ss.android.lark.chat.export.vo;

import com.ss.android.lark.chat.export.entity.message.Content;

/**
 * The view data of one kind of message content (C is the content it shows).
 */
public interface MessageContent<C extends Content> {
}
