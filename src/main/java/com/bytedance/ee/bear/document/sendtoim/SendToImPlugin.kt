/*
 * Registers a JS bridge handler for "biz.common.sendToIm". When the page's request carries a
 * non-empty URL, the handler switches the screen to portrait through a sibling orientation plugin
 * and passes the URL to the IM sharing service, which it gets from Koin.
 */
package com.bytedance.ee.bear.document.sendtoim

import com.bytedance.ee.bear.contract.ImService
import com.bytedance.ee.bear.document.DocumentPluginV2
import com.bytedance.ee.bear.document.orientation.UnspecifiedOrientationPlugin
import com.bytedance.ee.bear.jsbridge.JsCallback
import com.bytedance.ee.bear.jsbridge.JsTypedRequestHandler
import com.bytedance.ee.log.Logger
import org.koin.java.KoinJavaComponent

class SendToImPlugin : DocumentPluginV2() {

    override fun getBridgeHandlers(handlersHolder: MutableMap<String, JsTypedRequestHandler<*>>) {
        handlersHolder["biz.common.sendToIm"] = SendToImRequestHandler()
    }

    inner class SendToImRequestHandler : JsTypedRequestHandler<SendToImBean> {
        override fun handle(data: SendToImBean?, callback: JsCallback) {
            Logger.info(TAG, "JS request send to im, data = $data")
            // A null payload is logged and then dropped without sharing anything.
            if (data == null) {
                return
            }
            // The bridge path sends no title, only the URL as the content.
            if (data.url != null && data.url.isNotEmpty()) sendToIm(null, data.url)
        }
    }

    fun sendToIm(title: String?, content: String?) {
        content?.let {
            // findPlugin can return null when no orientation plugin is attached, and sharing still
            // goes ahead in that case.
            val orientationPlugin = findPlugin(UnspecifiedOrientationPlugin::class.java)
            orientationPlugin?.forcePortrait()
            KoinJavaComponent.get(ImService::class.java).shareToIm(title, content, true)
        }
    }

    companion object {
        private const val TAG = "SendToImPlugin"
    }
}
