/*
 * Picks the handler for an error code: 13001 gets UploadCodeErrorHandler, and every other code,
 * including the default 0, gets DefaultErrorHandler.
 */
package com.bytedance.ee.bear.drive.biz.upload.error;

import android.content.Intent;

import com.bytedance.covode.number.Covode;

class ErrorHandlerFactory {
    static {
        Covode.recordClassIndex(18937);
    }

    public static UploadErrorHandler create(int i, Intent intent) {
        if (i != 13001) {
            return new DefaultErrorHandler(intent);
        }
        return new UploadCodeErrorHandler(intent);
    }
}
