package com.bytedance.ee.bear.wikiv2.searchv2

import android.app.Activity
import com.bytedance.ee.bear.list.selector.FolderBean

/** What a selector's pages ask of their host: open a place to pick from, or go back. */
interface SelectCallback {
    fun openFolder(bean: FolderBean)

    fun openAllSearch()

    fun openSpaceSearch()

    fun openWiki()

    fun openWiki(data: WikiSearchItem)

    fun openMyLibrary()

    fun openMySpace()

    fun openSharedSpace()

    /** Leaves the page shown; a host that is an Activity handles it as a back press. */
    fun back() {
        (this as? Activity)?.onBackPressed()
    }
}
