/*
 * Hosts the widget's RemoteViewsService and holds one process-wide document list, which factories
 * read and clear by reference.
 */
package com.ss.android.lark.main.widget.doc

import android.content.Intent
import android.widget.RemoteViewsService
import com.ss.android.lark.main.widget.doc.model.DocItem
import java.util.concurrent.CopyOnWriteArrayList

/**
 * AppWidget Service
 *
 */
class DocListWidgetService : RemoteViewsService() {

    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        // A null intent throws here instead of reaching the factory.
        return DocListRemoteViewsFactory(applicationContext, intent!!)
    }

    companion object {

        private var docs = CopyOnWriteArrayList<DocItem>()

        /**
         * 供 DocListRemoteViewsFactory 读取的文档列表
         */
        fun getDocs(): CopyOnWriteArrayList<DocItem> {
            return docs
        }
    }
}
