package com.bytedance.ee.bear.bitable.homepage

/** Hears the base home page's create button. */
fun interface HomeListener {
    fun onCreateClick(clickFrom: String)
}
