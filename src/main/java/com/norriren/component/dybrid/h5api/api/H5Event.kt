package com.norriren.component.dybrid.h5api.api

import android.webkit.WebView
import org.json.JSONObject

/** A part of the H5 container that an event comes from. */
interface H5Node

/** An H5 page of the container, with its web view. */
interface H5Page : H5Node {
    fun getWebView(): WebView
}

/**
 * A call of a native ability from an H5 page: its name, its parameters and the page it came from;
 * sendBack answers the page.
 */
class H5Event(val action: String, private val param: JSONObject?, private val target: H5Node?, private val answer: (JSONObject) -> Unit) {
    fun getParam(): JSONObject? = param

    fun getTarget(): H5Node? = target

    fun sendBack(result: JSONObject) = answer(result)
}
