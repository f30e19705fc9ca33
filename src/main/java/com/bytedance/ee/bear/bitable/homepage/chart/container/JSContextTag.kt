package com.bytedance.ee.bear.bitable.homepage.chart.container

/** The chart renderer keeps one script context per place a chart shows. */
object JSContextTag {
    const val TAG_FOR_JS_CONTEXT_HOME = "home"
    const val TAG_FOR_JS_CONTEXT_FULLSCREEN = "fullscreen"
    const val TAG_FOR_JS_CONTEXT_PLAYGROUND = "playground"
    const val TAG_FOR_JS_CONTEXT_ADD = "add"
}
