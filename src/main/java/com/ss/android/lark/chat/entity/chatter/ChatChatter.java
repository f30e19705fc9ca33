package com.ss.android.lark.chat.entity.chatter;

/** A chatter as seen in one chat: whether it is outside that chat's members. */
public class ChatChatter extends Chatter {
    private static final long serialVersionUID = 1L;

    private boolean outChatUser;

    public ChatChatter(Chatter chatter) {
        setId(chatter.getId());
        setName(chatter.getName());
        setEnName(chatter.getEnName());
        setAvatarKey(chatter.getAvatarKey());
        setType(chatter.getType());
    }

    public boolean isOutChatUser() {
        return outChatUser;
    }

    public void setOutChatUser(boolean outChatUser) {
        this.outChatUser = outChatUser;
    }
}
