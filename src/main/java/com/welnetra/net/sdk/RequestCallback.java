/*
 * Callback pair reporting that a request completed, or its failure as an ErrorModel.
 */
package com.welnetra.net.sdk;

import com.velnetec.platform.network.zhttp.base.error.ErrorModel;

public interface RequestCallback {
    void onSuccess();

    void onFail(ErrorModel error);
}
