package com.ss.android.lark.conditional.access.nopermission.ui

import android.app.Activity

/** The page a security-policy dialog shows over; its buttons close the dialog with it. */
class NoPermissionPage(private val activity: Activity) {
    fun getActivity(): Activity = activity
}

/** A page whose activity-start calls the app's hooks (clipboard and language) may rewrite. */
interface LancetHookable
