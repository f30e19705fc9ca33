/*
 * Polled to learn whether the download page currently counts as foreground.
 */
package com.norriren.component.webview.container.impl.download

interface ForegroundChecker{
    fun isForeGround():Boolean
}
