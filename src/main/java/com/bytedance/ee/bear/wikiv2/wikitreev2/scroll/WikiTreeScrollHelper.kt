package com.bytedance.ee.bear.wikiv2.wikitreev2.scroll

import android.view.View
import com.ss.android.lark.kacrc.R

/** Finds the views a wiki tree scrolls with. */
object WikiTreeScrollHelper {
    /** The wiki tree's control view (id wiki_tree_ctrl_view) that holds view, or null. */
    @JvmStatic
    fun findWikiTreeCtrlView(view: View): View? {
        var parent = view.parent
        while (parent is View) {
            if (parent.id == R.id.wiki_tree_ctrl_view) return parent
            parent = parent.parent
        }
        return null
    }
}
