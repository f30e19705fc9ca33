package com.bytedance.ee.bear.bitable.share.sharepanel

import com.bytedance.ee.bear.share.EShareType
import java.io.Serializable

/** What a base share panel shares: the base, the table, the link shown, and the share state. */
class ShareParams(
    val token: String,
    val tableId: String,
    val docName: String,
    val docUrl: String,
    val bitableShareMeta: BitableShareMeta,
    val bannerURL: String? = null,
    val queryParams: Map<String, String> = emptyMap()
) : Serializable {
    var url: String = docUrl
}

/** Whether anyone with the link may open it, and the token of the shared thing. */
class BitableShareMeta(val shareType: EShareType, var isOpen: Boolean = false, var shareToken: String = "") : Serializable
