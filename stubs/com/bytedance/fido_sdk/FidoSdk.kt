// Stand-in for the FIDO SDK (com.bytedance.fido_sdk), which no registry serves: its set-up calls.
// The authenticators it reaches are in api/.
package com.bytedance.fido_sdk

object FidoSdk {
    /** What the app gives the SDK: where its debug lines go. */
    interface Config {
        fun log(tag: String, message: String)
    }

    private var config: Config? = null
    private var debug = false

    @JvmStatic
    fun setConfig(config: Config) {
        this.config = config
    }

    @JvmStatic
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    internal fun log(message: String) {
        if (debug) config?.log("FidoSdk", message)
    }
}
