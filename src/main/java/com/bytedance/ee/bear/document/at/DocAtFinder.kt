package com.bytedance.ee.bear.document.at

import android.app.Application
import com.bytedance.ee.bear.atfinder.AtFinder

/** The mention finder of a document: its page's parameters (token, type) scope the search. */
class DocAtFinder private constructor(private val application: Application) : AtFinder {
    private var params: Map<String, String> = emptyMap()

    fun setParams(params: Map<String, String>?) {
        this.params = params.orEmpty()
    }

    companion object {
        @JvmStatic
        fun create(application: Application): DocAtFinder = DocAtFinder(application)
    }
}
