/*
 * Same success and failure pair as RequestCallback, plus onUploadBlockSuccess, which carries an
 * int num.
 */
package com.welnetra.net.sdk;

import com.velnetec.platform.network.zhttp.base.error.ErrorModel;

public interface UploadBlockFileCallback {
    void onSuccess();

    void onFail(ErrorModel error);

    void onUploadBlockSuccess(int num);
}
