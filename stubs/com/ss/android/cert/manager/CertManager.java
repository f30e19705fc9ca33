// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.cert.manager;

import android.app.Activity;

import com.ss.android.cert.manager.api.IBytedCert;
import com.ss.android.cert.manager.callback.CertResultCallback;
import com.ss.android.cert.manager.model.CertResult;

import java.util.Map;

/** Hands the verification to the SDK that registered itself; without one the result says so. */
public class CertManager {
    private static final CertManager INSTANCE = new CertManager();
    private IBytedCert bytedCert;

    public static CertManager getInstance() {
        return INSTANCE;
    }

    public void registerBytedCert(IBytedCert cert) {
        bytedCert = cert;
    }

    public void startCertFlow(Activity activity, Map<String, String> params, CertResultCallback callback) {
        if (bytedCert == null) {
            callback.onCertResult(noSdk());
        } else {
            bytedCert.initRequest(activity, params, callback);
        }
    }

    public void startFaceLiveness(Activity activity, Map<String, String> params, CertResultCallback callback) {
        if (bytedCert == null) {
            callback.onCertResult(noSdk());
        } else {
            bytedCert.startFaceLiveness(activity, params, callback);
        }
    }

    private static CertResult noSdk() {
        CertResult result = new CertResult();
        result.setCode(-1);
        result.setMessage("no verification SDK");
        return result;
    }
}
