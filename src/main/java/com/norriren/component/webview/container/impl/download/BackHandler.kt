/*
 * Contract for handling a back action through handleBack.
 */
package com.norriren.component.webview.container.impl.download

interface BackHandler {
    fun handleBack()
}
