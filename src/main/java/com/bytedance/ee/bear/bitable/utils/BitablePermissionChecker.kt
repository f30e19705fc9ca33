package com.bytedance.ee.bear.bitable.utils

import com.bytedance.ee.bear.document.documentinfo.DocumentInfo

/** The user's own permissions on a base (a leader's authorization included), by action key. */
object BitablePermissionChecker {
    @JvmStatic
    fun check(documentInfo: DocumentInfo, action: String): Boolean = documentInfo.docPermission.userPermission.has(action)
}
