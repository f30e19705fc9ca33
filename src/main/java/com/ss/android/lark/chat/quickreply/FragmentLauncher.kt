package com.ss.android.lark.chat.quickreply

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Shows a page's fragment in its container, once. */
object FragmentLauncher {
    @JvmStatic
    fun showFragment(activity: FragmentActivity, type: Class<out Fragment>, containerId: Int, args: Bundle?) {
        val manager = activity.supportFragmentManager
        if (manager.findFragmentById(containerId) != null) return
        val fragment = type.getDeclaredConstructor().newInstance()
        fragment.arguments = args
        manager.beginTransaction().add(containerId, fragment).commitNowAllowingStateLoss()
    }
}
