package com.bytedance.ee.bear.doccomponent.api

/** The business that embeds a doc component: who it is, and where it takes the component's API. */
interface DocComponentClient {
    /** appId and name of the business; showTitleBar whether the component draws its own bar. */
    class BizInfo(val appId: String, val bizName: String, val showTitleBar: Boolean)

    fun getBizInfo(): BizInfo

    fun onDocComponentApiReady(docComponentApi: DocComponentApi)
}
