// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.bytedcert.model;

import java.util.Map;

/** The verification's parameters (scene, ticket, ...). */
public class CertInfo {
    public String ticket;
    public final Map<String, String> params;

    public CertInfo(Map<String, String> params) {
        this.params = params;
        this.ticket = params.get("ticket");
    }
}
