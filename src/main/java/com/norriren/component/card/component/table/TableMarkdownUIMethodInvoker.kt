/*
 * Routes UI method calls by name to the matching TableMarkdownUI methods, passing the params and
 * callback along. scrollIntoView gets no callback, and any unknown name calls back with 3.
 */
package com.norriren.component.card.component.table

import com.zenlafen.react.bridge.Callback
import com.zenlafen.react.bridge.ReadableMap
import com.zenlafen.tasm.behavior.utils.LynxUIMethodInvoker

open class `TableMarkdownUI$$MethodInvoker` : LynxUIMethodInvoker<TableMarkdownUI> {
    override fun invoke(ui: TableMarkdownUI, method: String, params: ReadableMap?, callback: Callback) {
        when (method) {
            "innerText" -> ui.innerText(params, callback)
            "boundingClientRect" -> ui.boundingClientRect(params, callback)
            "takeScreenshot" -> ui.takeScreenshot(params, callback)
            "fetchAccessibilityTargets" -> ui.fetchAccessibilityTargets(params, callback)
            "requestUIInfo" -> ui.requestUIInfo(params, callback)
            "requestAccessibilityFocus" -> ui.requestAccessibilityFocus(params, callback)
            "scrollIntoView" -> ui.scrollIntoView(params)
            else -> callback.invoke(3)
        }
    }
}
