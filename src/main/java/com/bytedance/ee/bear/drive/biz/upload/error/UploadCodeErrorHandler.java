package com.bytedance.ee.bear.drive.biz.upload.error;

import android.content.Intent;

import com.ss.android.lark.kacrc.R;

/** Upload error 13001: the server refused the upload; the tip says so. */
class UploadCodeErrorHandler extends DefaultErrorHandler {
    UploadCodeErrorHandler(Intent intent) {
        super(intent);
    }

    @Override
    public int getMessage() {
        return R.string.Drive_Drive_UploadRefused;
    }
}
