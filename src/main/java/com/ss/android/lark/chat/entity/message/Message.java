package com.ss.android.lark.chat.entity.message;

import com.ss.android.lark.chat.export.entity.message.Content;

import java.io.Serializable;

/**
 * One message of a chat.
 */
public class Message implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Type {
        TEXT,
        POST,
        IMAGE,
        FILE,
        STICKER,
        CARD
    }

    /** Where a message shown on screen comes from. */
    public enum SourceType {
        CHAT,
        THREAD
    }

    private String id;
    private Type type;
    private Content content;
    private long createTime;
    private EditInfo editInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /** Set on a message that is being edited again; null otherwise. */
    public EditInfo getEditInfo() {
        return editInfo;
    }

    public void setEditInfo(EditInfo editInfo) {
        this.editInfo = editInfo;
    }

    /**
     * The draft that holds a message's re-edit.
     */
    public static class EditInfo implements Serializable {
        private static final long serialVersionUID = 1L;

        private String editDraftId;

        public String getEditDraftId() {
            return editDraftId;
        }

        public void setEditDraftId(String editDraftId) {
            this.editDraftId = editDraftId;
        }
    }
}
