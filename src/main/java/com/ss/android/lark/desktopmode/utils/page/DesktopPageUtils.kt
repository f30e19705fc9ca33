package com.ss.android.lark.desktopmode.utils.page

import androidx.fragment.app.Fragment
import com.suite.lark.component.navroute.forseti.ForsetiNavigator

object DesktopPageUtils {
    /** Closes the page a fragment shows: its container when it has one, else its activity. */
    @JvmStatic
    fun closePage(fragment: Fragment) {
        val container = ForsetiNavigator.findContainer(fragment)
        if (container != null) {
            container.close(null)
        } else {
            fragment.activity?.finish()
        }
    }
}
