package com.bytedance.ee.bear.document

import com.alibaba.fastjson.JSON
import com.bytedance.ee.bear.document.permission.PermissionData
import com.bytedance.ee.bear.jsbridge.JsCallback
import com.bytedance.ee.bear.jsbridge.JsTypedRequestHandler
import com.bytedance.ee.log.Logger
import java.lang.reflect.ParameterizedType

/**
 * A plugin that follows the document's permission: the page reports each change (as the data type
 * the subclass names) and handlePermissionData gets it.
 */
abstract class BasePermissionChangePlugin<T : PermissionData> : DocumentPlugin() {
    abstract fun handlePermissionData(data: T)

    override fun getBridgeHandlers(handlersHolder: MutableMap<String, JsTypedRequestHandler<*>>) {
        super.getBridgeHandlers(handlersHolder)
        handlersHolder[PERMISSION_CHANGE] = PermissionChangeHandler()
    }

    private inner class PermissionChangeHandler : JsTypedRequestHandler<String> {
        override fun handle(data: String?, callback: JsCallback?) {
            val parsed = try {
                JSON.parseObject(data ?: return, dataClass())
            } catch (e: RuntimeException) {
                Logger.e(TAG, "bad permission data", e)
                null
            }
            parsed?.let { handlePermissionData(it) }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun dataClass(): Class<T> {
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType || (type.rawType as Class<*>) != BasePermissionChangePlugin::class.java) {
            type = ((if (type is ParameterizedType) type.rawType else type) as Class<*>).genericSuperclass
        }
        return type.actualTypeArguments[0] as Class<T>
    }

    companion object {
        const val PERMISSION_CHANGE = "biz.permission.onPermissionChange"
        private const val TAG = "BasePermissionChangePlugin"
    }
}
