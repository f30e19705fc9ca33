package com.ss.android.lark.chat.export.ui.message;

/**
 * Runs the actions offered on a message (translate, copy, forward, ...).
 */
public interface MessageActionHandler {
}
