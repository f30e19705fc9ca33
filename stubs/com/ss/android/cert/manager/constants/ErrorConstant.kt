// Stand-in for the identity-verification SDK (OCR and face liveness), an outside service that no
// registry serves: called members only. Its server is not rebuilt: requests to it fail with
// "service unavailable", so the pages and the bridge run and report that.
package com.ss.android.cert.manager.constants

object ErrorConstant {
    object Client {
        @JvmField val ERROR_UNKNOWN = Pair(-1000, "Unknown error")
        @JvmField val ERROR_USER_CANCEL = Pair(-1001, "Cancelled")
        @JvmField val ERROR_FACE_LIVE_RETURN = Pair(-1002, "Returned from the verification")
        @JvmField val ERROR_PICK_PHOTO_ERROR = Pair(-1003, "The photo could not be read")
        @JvmField val ERROR_PERMISSION_ERROR = Pair(-1004, "The camera or storage permission was refused")
        @JvmField val ERROR_SERVICE_UNAVAILABLE = Pair(-1005, "The identity verification service is not available")
    }
}
