package com.ss.android.lark.applogbridgeapi.listener

/** Hears the device's ids once loaded, and each change of them. */
interface IDeviceIdListener {
    fun onDeviceIdLoaded(did: String?, iid: String?, ssid: String?)

    fun onDeviceIdChanged(
        changed: Boolean, oldDid: String?, newDid: String?, oldIid: String?, newIid: String?,
        oldSsid: String?, newSsid: String?, url: String?, registerUrl: String?
    )
}
