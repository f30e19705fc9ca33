package com.suite.lark.component.navroute.forseti

import androidx.fragment.app.Fragment
import com.suite.lark.component.navroute.api.NavRouter

/** Finds the navigator that opens routes for a page. */
object ForsetiRouter {
    /** A host (a parent fragment or an activity) that opens a route's page inside itself. */
    interface Navigator {
        fun goToNewApi(route: NavRouter<*>)
    }

    /** The nearest ancestor of fragment (a parent fragment, else its activity) that is a navigator. */
    @JvmStatic
    fun findNavigator(fragment: Fragment): Navigator? {
        var parent = fragment.parentFragment
        while (parent != null) {
            if (parent is Navigator) return parent
            parent = parent.parentFragment
        }
        return fragment.activity as? Navigator
    }
}
