package com.bytedance.ee.bear.fileselector.api;

/** A file pick: which picker, whether several files may be picked, and who hears the result. */
public class FileSelectConfig {
    private final FileSelectCallback callback;
    private final boolean allowMultiple;

    private FileSelectConfig(Builder builder) {
        this.callback = builder.callback;
        this.allowMultiple = builder.allowMultiple;
    }

    /** A pick in the app's local file picker. */
    public static Builder filePickerBuilder() {
        return new Builder();
    }

    public FileSelectCallback getCallback() {
        return callback;
    }

    public boolean isAllowMultiple() {
        return allowMultiple;
    }

    public static class Builder {
        private FileSelectCallback callback;
        private boolean allowMultiple = true;

        public Builder setCallback(FileSelectCallback callback) {
            this.callback = callback;
            return this;
        }

        public FileSelectConfig build() {
            return new FileSelectConfig(this);
        }
    }
}
