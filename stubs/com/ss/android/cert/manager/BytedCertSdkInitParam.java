// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.cert.manager;

public class BytedCertSdkInitParam {
    /** The verification and face plugins, loaded on demand. */
    public static class PluginParams {
        public interface PluginPreloadCallback {
            void onFinish(boolean success, boolean needUpdate);
        }

        private boolean certPluginLoaded;
        private boolean aliyunPluginLoaded;

        public boolean isCertPluginLoaded() {
            return certPluginLoaded;
        }

        public boolean isAliyunPluginLoaded() {
            return aliyunPluginLoaded;
        }

        public void tryPreloadCertPlugin(PluginPreloadCallback callback) {
            certPluginLoaded = true;
            callback.onFinish(true, false);
        }

        public void tryPreloadAliyunPlugin(PluginPreloadCallback callback) {
            aliyunPluginLoaded = true;
            callback.onFinish(true, false);
        }
    }
}
