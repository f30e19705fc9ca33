package com.bytedance.ee.bear.wikiv2.selector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.bytedance.ee.bear.contract.route.parcelable.ParcelableRouter
import com.bytedance.ee.bear.wikiv2.searchv2.WikiSearchItem

/** In a selector, opening a wiki node picks it: the selector ends with the node as its result. */
class SelectorParcelableRouter : ParcelableRouter {
    override fun openWiki(activity: Activity, item: WikiSearchItem, extras: Bundle?, target: String?) {
        activity.setResult(Activity.RESULT_OK, Intent()
            .putExtra(SelectorPages.RESULT_WIKI, item)
            .putExtra(SelectorPages.RESULT_TARGET, target))
        activity.finish()
    }
}
