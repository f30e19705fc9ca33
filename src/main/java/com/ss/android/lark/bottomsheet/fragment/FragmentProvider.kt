package com.ss.android.lark.bottomsheet.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * Gives the bottom sheet the fragment form of one page, named by the page's class ([target]).
 * A page that has no fragment form gives none, and the sheet closes.
 */
abstract class FragmentProvider(val target: Class<*>) {
    /** The page's fragment, given the page's own parameters. */
    open fun createFragment(params: Bundle?): Fragment? = null

    /** True when the content draws under the status bar, so the expanded sheet keeps no top margin. */
    open fun isOverStatusBar(): Boolean = false
}
