/*
 * Accepts a JavaScript source string to evaluate through evaluateJs.
 */
package com.norriren.component.webview.container.impl.download

interface WebJsEvaluator{
    fun evaluateJs(js:String)
}
