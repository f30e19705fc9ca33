package com.ss.android.lark.search.dto.info;

import com.ss.android.lark.chat.entity.chatter.Chatter;

/** A chatter as a search result or picked item: its kind and whether it is in the chat. */
public class SearchChatterInfo extends SearchBaseInfo {
    private static final long serialVersionUID = 1L;

    private Chatter.ChatterType chatterType;
    private boolean inChat;

    public Chatter.ChatterType getChatterType() {
        return chatterType;
    }

    public void setChatterType(Chatter.ChatterType chatterType) {
        this.chatterType = chatterType;
    }

    public boolean getInChat() {
        return inChat;
    }

    public void setInChat(boolean inChat) {
        this.inChat = inChat;
    }
}
