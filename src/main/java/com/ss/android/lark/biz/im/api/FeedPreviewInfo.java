package com.ss.android.lark.biz.im.api;

/** What a feed row previews of a chat: here, who its latest mention is of. */
public class FeedPreviewInfo {
    /** The latest mention in a chat: of the user or of everyone, with the mentioner's avatar. */
    public static class AtInfo {
        public enum AtType {
            USER,
            ALL
        }

        private final AtType type;
        private final String id;
        private final String avatarKey;

        public AtInfo(AtType type, String id, String avatarKey) {
            this.type = type;
            this.id = id;
            this.avatarKey = avatarKey;
        }

        public AtType getType() {
            return type;
        }

        public String getId() {
            return id;
        }

        public String getAvatarKey() {
            return avatarKey;
        }
    }
}
