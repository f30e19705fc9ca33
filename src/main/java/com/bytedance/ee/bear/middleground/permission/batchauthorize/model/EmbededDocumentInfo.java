package com.bytedance.ee.bear.middleground.permission.batchauthorize.model;

import java.util.ArrayList;
import java.util.List;

/** The documents embedded in a message, as the docs server lists them, page by page. */
public class EmbededDocumentInfo {
    /** One embedded document, and whether the chat and the sender hold permissions on it. */
    public static class NodeInfo {
        private String object_token;
        private int object_type;
        private String title;
        private boolean chat_has_permission;
        private boolean sender_has_share_permission;

        public String getObject_token() {
            return object_token;
        }

        public void setObject_token(String object_token) {
            this.object_token = object_token;
        }

        public int getObject_type() {
            return object_type;
        }

        public void setObject_type(int object_type) {
            this.object_type = object_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChat_has_permission() {
            return chat_has_permission;
        }

        public void setChat_has_permission(boolean chat_has_permission) {
            this.chat_has_permission = chat_has_permission;
        }

        public boolean isSender_has_share_permission() {
            return sender_has_share_permission;
        }

        public void setSender_has_share_permission(boolean sender_has_share_permission) {
            this.sender_has_share_permission = sender_has_share_permission;
        }
    }

    /** One page: its documents, and whether the page was read (an unread page has none). */
    public static class EmbededData {
        private final List<NodeInfo> result;
        private final boolean dataSuccess;

        public EmbededData(List<NodeInfo> result, boolean dataSuccess) {
            this.result = result == null ? new ArrayList<>() : result;
            this.dataSuccess = dataSuccess;
        }

        public List<NodeInfo> getResult() {
            return result;
        }

        public boolean isDataSuccess() {
            return dataSuccess;
        }
    }
}
