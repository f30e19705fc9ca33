package com.bytedance.ee.bear.lynx.api.params

import android.os.Bundle

/** What a Lynx page is opened with: a request id, its initial data, query values and extras. */
class LynxPageParams @JvmOverloads constructor(
    val requestId: String = "",
    val data: Map<String, Any?> = emptyMap(),
    val queries: HashMap<String, String> = HashMap(),
    val extras: Bundle = Bundle()
)
