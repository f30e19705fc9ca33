package com.bytedance.ee.bear.contract.route.parcelable

import android.app.Activity
import android.os.Bundle
import com.bytedance.ee.bear.wikiv2.searchv2.WikiSearchItem

/** Opens docs places from a page: a wiki node picked in a selector, for target (the moved object's token). */
interface ParcelableRouter {
    fun openWiki(activity: Activity, item: WikiSearchItem, extras: Bundle?, target: String?)
}
