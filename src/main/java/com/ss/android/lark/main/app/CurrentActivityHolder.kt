/*
 * Shares one Activity across the process through a weak reference that starts empty.
 */
package com.ss.android.lark.main.app

import android.app.Activity

import java.lang.ref.WeakReference

object CurrentActivityHolder {
    var activityRef = WeakReference<Activity>(null)
}
