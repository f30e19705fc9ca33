package com.ss.android.vc.common.permission

/** Hears whether the permissions asked for were granted. */
interface PermissionCallback {
    fun permissionGranted(granted: Boolean)
}
