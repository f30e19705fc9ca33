package com.bytedance.ee.bear.document.documentinfo

import com.alibaba.fastjson.annotation.JSONField
import com.bytedance.ee.bear.middleground_permission_export.model.permission.DocPermission
import com.bytedance.ee.util.io.NonProguard

/** A document's meta and the user's permissions on it, as the docs API gives them. */
class DocumentInfo : NonProguard {
    var objToken: String? = null
    var ownerUid: String? = null
    var creatorTenantId: String? = null
    @set:JSONField(name = "isOwner")
    var isOwner: Boolean = false
    var docMetaInfo: DocMetaInfo = DocMetaInfo()
    var docPermission: DocPermission = DocPermission()

    class DocMetaInfo : NonProguard {
        @JvmField
        var template_type: Int = 0
    }
}
