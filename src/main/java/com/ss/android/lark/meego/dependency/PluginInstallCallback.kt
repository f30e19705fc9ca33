package com.ss.android.lark.meego.dependency

/** Hears the install or update of the Meego plugin. */
interface PluginInstallCallback {
    fun onStart()
    fun onProgress(i: Int)
    fun onSuccess()
    fun onFailed(message: String)
}
