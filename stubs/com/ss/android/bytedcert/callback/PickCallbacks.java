// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.bytedcert.callback;

public interface PickCallbacks {
    interface ResultListener {
        /** resultCode 0 with the picked files' paths, or an error code and message. */
        void onPicked(String[] paths, int resultCode, String message);
    }
}
