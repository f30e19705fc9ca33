package com.gardatia.sandbox.controller.model.debug;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Shares a file through the system's share sheet. */
public class ShareManager {
    private final Activity mActivity;
    private final String mTitle;
    private final String mContentType;
    private final Uri mFileUri;

    private ShareManager(Builder builder) {
        mActivity = builder.activity;
        mTitle = builder.title;
        mContentType = builder.contentType;
        mFileUri = builder.fileUri;
    }

    public void shareBySystem() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mContentType);
        if (mFileUri != null) {
            send.putExtra(Intent.EXTRA_STREAM, mFileUri);
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        mActivity.startActivity(Intent.createChooser(send, mTitle));
    }

    public static class Builder {
        private final Activity activity;
        private String title;
        private String contentType;
        private Uri fileUri;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setShareFileUri(Uri fileUri) {
            this.fileUri = fileUri;
            return this;
        }

        public ShareManager build() {
            return new ShareManager(this);
        }
    }
}
