package com.bytedance.ee.bear.lynx.api

import android.content.Context
import com.bytedance.ee.bear.lynx.api.params.LynxPageParams

/** Opens a Lynx page by its template url. */
interface CCMLynxPageRouter {
    fun openPage(context: Context, url: String, params: LynxPageParams)

    fun open(context: Context, url: String, params: LynxPageParams) = openPage(context, url, params)
}
