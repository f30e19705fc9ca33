// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.cert.manager.api;

import android.app.Activity;
import android.content.Context;

import com.ss.android.cert.manager.ablity.IEventParamsInterceptor;
import com.ss.android.cert.manager.ablity.IRequestExtraInterceptor;
import com.ss.android.cert.manager.callback.CertResultCallback;

import java.util.Map;

/** The verification SDK as the cert manager drives it. */
public interface IBytedCert {
    IEventParamsInterceptor getEventParamsInterceptor();

    IRequestExtraInterceptor getExtraInterceptor();

    void init(Context context);

    void initRequest(Activity activity, Map<String, String> params, CertResultCallback callback);

    boolean installPlugin(Context context);

    void startFaceLiveness(Activity activity, Map<String, String> params, CertResultCallback callback);
}
