package com.bytedance.ee.bear.lark.submenu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.ee.bear.lark.DocTabFragment
import com.bytedance.ee.bear.route.CardRouter
import com.ss.android.lark.kacrc.R
import org.koin.java.KoinJavaComponent

/** The row that opens the user's folders, when shown. */
class FolderMenuItem(private val show: Boolean) : MenuItemKey() {
    override fun createView(host: DocTabFragment, parent: ViewGroup): View? {
        if (!show) return null
        return TextView(parent.context).apply {
            setText(R.string.Doc_List_Folder)
            setOnClickListener {
                KoinJavaComponent.get<CardRouter>(CardRouter::class.java).build("/list/folder/activity")
                    .withParam("module", host.getModuleName()).navigate()
            }
        }
    }
}
