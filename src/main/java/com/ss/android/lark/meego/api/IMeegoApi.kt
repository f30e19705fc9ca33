package com.ss.android.lark.meego.api

import android.content.Context
import com.ss.android.lark.biz.core.api.UrlParams

interface IMeegoApi {
    /** Opens url in the scene's native page. */
    fun open(scene: FlutterBizScene, context: Context, url: String, params: UrlParams)
}
