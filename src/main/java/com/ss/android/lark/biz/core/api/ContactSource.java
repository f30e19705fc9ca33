package com.ss.android.lark.biz.core.api;

import java.io.Serializable;

/**
 * Where a profile was opened from, reported with the profile visit.
 */
public class ContactSource implements Serializable {
    private static final long serialVersionUID = 1L;

    private int sourceType;

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public static class Builder {
        private int source;

        public Builder source(int source) {
            this.source = source;
            return this;
        }

        public ContactSource build() {
            ContactSource contactSource = new ContactSource();
            contactSource.setSourceType(source);
            return contactSource;
        }
    }
}
