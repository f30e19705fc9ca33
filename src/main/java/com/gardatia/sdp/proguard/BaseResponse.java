/*
 * Base for responses read back from a Bundle: subclasses report a result type, and readFromBundle
 * fills the shared error code and error string.
 */
package com.gardatia.sdp.proguard;

import android.os.Bundle;

@SuppressWarnings("unused")
public abstract class BaseResponse {

    public abstract int getResultType();

    public int errorCode;
    public String errorString;

    public BaseResponse() {
        super();
    }

    public void readFromBundle(Bundle bundle) {
        // A null bundle leaves errorCode at 0 and errorString at null.
        if (null != bundle) {
            errorCode = bundle.getInt("android.intent.ding.EXTRA_BASEREQ_ERROR_CODE");
            errorString = bundle.getString("android.intent.ding.EXTRA_BASEREQ_ERROR_STRING");
            bundle.getString("android.intent.ding.EXTRA_BASEREQ_TRANSACTION");
        }
    }

}
