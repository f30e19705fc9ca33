package com.bytedance.ee.bear.contract.drive.sdk.entity.menu;

import java.io.Serializable;

/** Marks a drive page opened in place of another (a shadow), with the id its "more" menu is kept under. */
public class DriveShadowFileEntity implements Serializable {
    private boolean shadow;
    private String uuid;

    public boolean isShadow() {
        return shadow;
    }

    public String getUuid() {
        return uuid;
    }

    public static class Builder {
        private final DriveShadowFileEntity entity = new DriveShadowFileEntity();

        public Builder setShadow(boolean shadow) {
            entity.shadow = shadow;
            return this;
        }

        public Builder setUuid(String uuid) {
            entity.uuid = uuid;
            return this;
        }

        public DriveShadowFileEntity build() {
            return entity;
        }
    }
}
