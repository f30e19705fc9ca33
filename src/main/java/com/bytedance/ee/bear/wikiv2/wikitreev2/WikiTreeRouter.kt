package com.bytedance.ee.bear.wikiv2.wikitreev2

import android.app.Activity
import android.os.Bundle
import com.bytedance.ee.bear.contract.route.parcelable.ParcelableRouter
import com.bytedance.ee.bear.list.impl.LarkImpl
import com.bytedance.ee.bear.wikiv2.mylib.MyLibraryHelper
import com.bytedance.ee.bear.wikiv2.searchv2.WikiSearchItem
import com.ss.android.lark.kacrc.R
import org.koin.java.KoinJavaComponent

/** Opens the wiki trees. */
object WikiTreeRouter {
    /** Opens the user's own library as a wiki space; nothing when the user has none. */
    @JvmStatic
    fun openMyLibrary(activity: Activity, extras: Bundle?, target: String?, lark: LarkImpl) {
        val libraryId = MyLibraryHelper.getMyLibraryId(lark) ?: return
        KoinJavaComponent.get(ParcelableRouter::class.java)
            .openWiki(activity, WikiSearchItem(libraryId, "", activity.getString(R.string.Doc_Selector_MyLibrary)), extras, target)
    }
}
