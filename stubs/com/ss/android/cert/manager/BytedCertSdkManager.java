// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.cert.manager;

import com.ss.android.cert.manager.ablity.ICertDialogDepend;

public class BytedCertSdkManager {
    private static final BytedCertSdkManager INSTANCE = new BytedCertSdkManager();
    /** The plugins' preloading; null when the SDK ships inside the app. */
    public BytedCertSdkInitParam.PluginParams pluginParams;
    private ICertDialogDepend certDialogDepend;

    public static BytedCertSdkManager getInstance() {
        return INSTANCE;
    }

    public BytedCertSdkInitParam.PluginParams getPluginParams() {
        return pluginParams;
    }

    public ICertDialogDepend getCertDialogDepend() {
        return certDialogDepend;
    }
}
