// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.cert.manager.callback;

import com.ss.android.cert.manager.model.CertResult;

public interface CertResultCallback {
    void onCertResult(CertResult result);
}
