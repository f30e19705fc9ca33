package com.ss.lark.android.passport.biz.feature.qrlogin

/** The QR-login page's states; each knows the one it came from. */
sealed class PageState(val previous: PageState?) {
    abstract val description: String

    /** A (new) code is being shown. */
    class Loading(previous: PageState?) : PageState(previous) {
        override val description get() = "loading"
    }

    /** The code waits to be scanned. */
    class Ready(previous: PageState?) : PageState(previous) {
        override val description get() = "ready"
    }

    /** Scanned on another device by the user shown; it waits for the confirmation there. */
    class Scanned(previous: PageState?, val imageUrl: String?, val name: String?) : PageState(previous) {
        override val description get() = "scanned"
    }

    /** Confirmed: url is the step that signs in. */
    class Success(previous: PageState?, val url: String?) : PageState(previous) {
        override val description get() = "success"
    }

    /** The code expired or failed: a tap on it gets a new one. */
    class Refreshing(previous: PageState?) : PageState(previous) {
        override val description get() = "refreshing"
    }
}
