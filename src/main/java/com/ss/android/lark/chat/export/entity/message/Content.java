package com.ss.android.lark.chat.export.entity.message;

import java.io.Serializable;

/**
 * The content of a message; each message type has its own kind.
 */
public abstract class Content implements Serializable {
    private static final long serialVersionUID = 1L;
}
