package com.ss.android.lark.image.entity;

/**
 * An avatar to load: the avatar key, the entity (chatter or chat) it belongs to, and the size in
 * pixels it is shown at.
 */
public class AvatarImage {
    private final String key;
    private final String entityId;
    private final int width;
    private final int height;

    private AvatarImage(Builder builder) {
        key = builder.key;
        entityId = builder.entityId;
        width = builder.width;
        height = builder.height;
    }

    public String getKey() {
        return key;
    }

    public String getEntityId() {
        return entityId;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public static class Builder {
        private String key;
        private String entityId;
        private int width;
        private int height;

        public static Builder obtain(String key, String entityId, int width, int height) {
            Builder builder = new Builder();
            builder.key = key;
            builder.entityId = entityId;
            builder.width = width;
            builder.height = height;
            return builder;
        }

        public AvatarImage build() {
            return new AvatarImage(this);
        }
    }
}
