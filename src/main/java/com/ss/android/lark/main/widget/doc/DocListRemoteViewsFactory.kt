/*
 * Supplies the rows of a home-screen collection widget from the document list shared through
 * DocListWidgetService. Each row is built by createRemoteViews, which picks an icon and title from
 * StaticDataProvider tables and adds a click fill-in intent carrying the document URL. A counter
 * shared by all factory instances decides when the shared list is cleared.
 */
package com.ss.android.lark.main.widget.doc

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.main.widget.doc.model.DocItem
import com.ss.android.lark.main.widget.doc.model.StaticDataProvider
import java.util.concurrent.atomic.AtomicInteger

class DocListRemoteViewsFactory(
        private val context: Context, private val intent: Intent) : RemoteViewsService.RemoteViewsFactory {

    override fun onCreate() {
        liveFactories.incrementAndGet()
    }

    override fun onDataSetChanged() {

    }

    override fun getCount(): Int {
        // Reads the shared list at call time, so its size can change between calls.
        return DocListWidgetService.getDocs().size
    }

    override fun onDestroy() {
        // The shared list is cleared only once the last live factory is destroyed.
        if (liveFactories.decrementAndGet() == 0) {
            DocListWidgetService.getDocs().clear()
        }
    }

    /**
     * 为单个 doc 构建列表项的 RemoteViews
     */
    private fun createRemoteViews(doc: DocItem): RemoteViews {
        val remoteViews = RemoteViews(context.packageName, R.layout.doc_list_item_layout)
        /*
        1 优先使用 doc.getType() 映射
        2 type 映射不出来时，再根据 docName 映射
        3 docName 映射不出来时，使用默认 Icon
         */
        var iconId = StaticDataProvider.typeIcons[doc.type]
        // Fallback chain: a type missing from typeIcons with an empty name key takes the typeIcons
        // entry at -1, and a name key with no nameIcons entry takes the nameIcons entry under the
        // empty key.
        if (iconId == null) {
            val docNameKey = StaticDataProvider.getNameKey(doc.name, doc.type)
            iconId = if (docNameKey.equals("")) {
                StaticDataProvider.typeIcons[-1]
            } else {
                if (StaticDataProvider.nameIcons[docNameKey] == null) {
                    StaticDataProvider.nameIcons[""]
                } else {
                    StaticDataProvider.nameIcons[docNameKey]
                }
            }
        } else {
            iconId = StaticDataProvider.typeIcons[doc.type]
        }
        remoteViews.setImageViewResource(R.id.medium_doc_icon, iconId!!)
        // An unnamed document shows its type's title string, or the title at key -1 when the type
        // has none.
        val title = if (doc.name.isEmpty()) {
            val strId = if (StaticDataProvider.typeTitles[doc.type] == null) {
                StaticDataProvider.typeTitles[-1]
            } else {
                StaticDataProvider.typeTitles[doc.type]
            }
            context.getString(strId!!)
        } else {
            doc.name
        }
        remoteViews.setTextViewText(R.id.doc_title, title)
        // This fill-in intent only acts when merged into a pending-intent template on the
        // collection view; it adds the document URL as data plus fixed extras.
        val fillInIntent = Intent()
        fillInIntent.data = Uri.parse(doc.url)
        fillInIntent.putExtra("product_line", "doc")
        fillInIntent.putExtra("size", "m")
        fillInIntent.putExtra("click", "doc_click")
        fillInIntent.putExtra("target", "ccm_docs_page_view")
        remoteViews.setOnClickFillInIntent(R.id.list_item_bg, fillInIntent)
        return remoteViews
    }

    override fun getViewAt(i: Int): RemoteViews? {
        return try {
            // count re-reads the shared list, and the catch below covers the list shrinking
            // between this check and the indexed read.
            if (0 > i || i >= count) {
                Log.i("WidgetProcess", "ListRemoteViewsFactory#getViewAt invalid")
                return null
            }
            createRemoteViews(DocListWidgetService.getDocs()[i])
        } catch (e: ArrayIndexOutOfBoundsException) {
            Log.w("WidgetProcess", e)
            null
        }
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    companion object {
        /**
         * Shared by every factory in the process. For example, with two factories alive, the first
         * onDestroy leaves 1 and keeps the list, and the second leaves 0 and clears it.
         */
        private val liveFactories = AtomicInteger(0)
    }

}
