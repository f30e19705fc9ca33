package com.ss.android.vc.common.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

object DeviceStateUtils {
    private fun granted(context: Context, permission: String) =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasCameraPermission(context: Context) = granted(context, Manifest.permission.CAMERA)

    @JvmStatic
    fun hasRecordAudioPermission(context: Context) = granted(context, Manifest.permission.RECORD_AUDIO)

    @JvmStatic
    fun hasMicPermission(context: Context) = hasRecordAudioPermission(context)
}
