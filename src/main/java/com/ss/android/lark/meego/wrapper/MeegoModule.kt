package com.ss.android.lark.meego.wrapper

import android.content.Context
import com.bytedance.i18n.claymore.ClaymoreServiceLoader
import com.ss.android.lark.biz.core.api.UrlParams
import com.ss.android.lark.flutter.container.api.FlutterBiz
import com.ss.android.lark.flutter.container.api.FlutterPageParams
import com.ss.android.lark.flutter.dock.page.FlutterDockActivity
import com.ss.android.lark.meego.api.FlutterBizScene
import com.ss.android.lark.meego.api.IMeegoApi

/** The Meego module: opens Meego links in the Flutter page host. */
class MeegoModule : IMeegoApi {
    override fun open(scene: FlutterBizScene, context: Context, url: String, params: UrlParams) {
        FlutterDockActivity.open(context, FlutterPageParams(FlutterBiz(scene.bizName), url))
    }

    companion object {
        @JvmStatic
        fun getMeegoApi(): IMeegoApi = ClaymoreServiceLoader.loadFirst(IMeegoApi::class.java)
    }
}
