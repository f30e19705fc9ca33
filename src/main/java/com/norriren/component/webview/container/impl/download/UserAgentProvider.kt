/*
 * Supplies the user-agent string on request through getUA.
 */
package com.norriren.component.webview.container.impl.download

interface UserAgentProvider{
    fun getUA():String
}
