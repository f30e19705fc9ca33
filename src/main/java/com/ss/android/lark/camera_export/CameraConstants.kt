/*
 * Declares an empty singleton object with no members.
 */
package com.ss.android.lark.camera_export

object CameraConstants
