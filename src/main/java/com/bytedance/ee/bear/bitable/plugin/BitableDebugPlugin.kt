/*
 * Registers a JS bridge handler that takes a JSON string holding "fileName" and "data", writes the
 * data to a .txt file through FileSaveUtils, and replies to the page with a result object. The
 * request string passes through a one-item Flowable. DebugFileWriter parses it and writes the
 * file, then SaveSuccessConsumer or SaveFailureConsumer sets "code" and calls back. No scheduler
 * is set, so the write and the callback both run on the thread that called handle.
 */
package com.bytedance.ee.bear.bitable.plugin

import com.alibaba.fastjson.JSONObject
import com.bytedance.ee.bear.document.DocumentPlugin
import com.bytedance.ee.bear.jsbridge.JsCallback
import com.bytedance.ee.bear.jsbridge.JsTypedRequestHandler
import com.bytedance.ee.log.Logger
import com.norriren.framework.utils.FileSaveUtils
import io.reactivex.Flowable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.io.ByteArrayInputStream

class BitableDebugPlugin : DocumentPlugin() {

    override fun getBridgeHandlers(handlersHolder: MutableMap<String, JsTypedRequestHandler<*>>) {
        // The key is the bridge method name the page calls; the handler keeps the plugin so the
        // writer can reach its context.
        handlersHolder["biz.bitable.saveDebugFile"] = SaveDebugFileHandler(this)
    }

    private class SaveDebugFileHandler(val plugin: BitableDebugPlugin) : JsTypedRequestHandler<String> {

        override fun handle(obj: String?, jsCallback: JsCallback?) {
            saveDebugFile(obj, jsCallback)
        }

        private fun saveDebugFile(obj: String?, callback: JsCallback?) {
            val result = JSONObject()
            // An exception thrown inside map, such as bad JSON or a missing key, is routed to the
            // error consumer instead of escaping handle, so the page still receives code 1.
            Flowable.just(obj)
                    .map(DebugFileWriter(plugin))
                    .subscribe(SaveSuccessConsumer(result, callback), SaveFailureConsumer(result, callback))
        }

        private class DebugFileWriter(private val plugin: BitableDebugPlugin) : Function<String?, Boolean> {
            override fun apply(t: String): Boolean {
                return writeDebugFile(t)
            }

            private fun writeDebugFile(t: String): Boolean {
                val jsonObject = org.json.JSONObject(t)
                // Only the text after the last slash and then the last backslash is kept; for
                // example, "logs/a\\b" becomes "b" and is saved as "b.txt".
                val fileName = lastPathSegment(jsonObject.getString("fileName"))
                val data = jsonObject.getString("data")
                val contentUri = FileSaveUtils.createFileUri(plugin.context, "$fileName.txt", null, null)
                val inputStream = ByteArrayInputStream(data.encodeToByteArray())
                return FileSaveUtils.writeStreamToUri(plugin.context, inputStream, contentUri)
            }

            private fun lastPathSegment(name: String): String {
                return name.substringAfterLast('/').substringAfterLast('\\')
            }

        }

        private class SaveSuccessConsumer(val result: JSONObject, val callback: JsCallback?) : Consumer<Boolean> {
            override fun accept(t: Boolean) {
                onSaveResult(t)
            }

            private fun onSaveResult(t: Boolean) {
                Logger.info(TAG, "save debug file: $t")
                // 0 means the write reported success; 1 means it returned false.
                result["code"] = if (t) 0 else 1
                callback?.onResult(result)
            }
        }

        private class SaveFailureConsumer(val result: JSONObject, val callback: JsCallback?) : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                onSaveError(t)
            }

            private fun onSaveError(t: Throwable) {
                Logger.error(TAG, "save debug file failed", t)
                result["code"] = 1
                callback?.onResult(result)
            }
        }
    }

    companion object {
        private const val TAG = "BitableDebugPlugin"
    }
}
