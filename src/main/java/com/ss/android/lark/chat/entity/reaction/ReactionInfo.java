package com.ss.android.lark.chat.entity.reaction;

import java.io.Serializable;

/**
 * One reaction on a message and who gave it.
 */
public class ReactionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
