package com.ss.android.lark.chatbase.draft.model;

import com.ss.android.lark.widget.richtext.RichText;

import java.io.Serializable;

/** A kept draft: its edit id and its rich text. */
public class MessageDraft implements Serializable {
    public String editId;
    public RichText content;
}
