package com.bytedance.ee.bear.bitable.homepage

/** The base home page (V4) as its host Activity drives it. */
interface HomeViewContainerDelegate {
    fun initialize(containerEnv: String?, hpFrom: String?, traceId: String)

    /** True when the page took the back press. */
    fun handleBackPressed(): Boolean
}
