package com.ss.android.lark.device.management.api

import javax.inject.Inject
import javax.inject.Singleton

/**
 * The intent extra of the device-management pages: set to false, it tells the conditional-access
 * check not to block the page it opens.
 */
@Singleton
class DeviceSettingsKey @Inject constructor() {
    fun extraKey(): String = "device_management_access_check"
}
