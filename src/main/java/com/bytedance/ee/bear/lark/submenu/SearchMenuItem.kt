package com.bytedance.ee.bear.lark.submenu

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DimenRes
import com.bytedance.ee.bear.lark.DocTabFragment
import com.bytedance.ee.bear.route.CardRouter
import com.ss.android.lark.kacrc.R
import org.koin.java.KoinJavaComponent

/** The search bar row, of the given height, that opens the docs search; when shown. */
class SearchMenuItem(private val show: Boolean, @DimenRes private val heightRes: Int) : MenuItemKey() {
    override fun createView(host: DocTabFragment, parent: ViewGroup): View? {
        if (!show) return null
        return TextView(parent.context).apply {
            hint = host.getSearchHint().ifEmpty { parent.context.getString(R.string.Doc_Facade_Search) }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                parent.resources.getDimensionPixelSize(heightRes)
            )
            setOnClickListener {
                KoinJavaComponent.get<CardRouter>(CardRouter::class.java).build("/search/space_search/activity")
                    .withParam("module", host.getModuleName()).navigate()
            }
        }
    }
}
