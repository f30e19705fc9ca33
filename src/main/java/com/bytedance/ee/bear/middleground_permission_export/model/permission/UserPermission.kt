package com.bytedance.ee.bear.middleground_permission_export.model.permission

import com.bytedance.ee.util.io.NonProguard

/** The actions a user may take on a document, by key ("COMMENT", "MANAGE_PERMISSION_META", ...). */
class UserPermission : NonProguard {
    var actions: List<String> = emptyList()

    fun has(action: String): Boolean = actions.contains(action)

    fun canComment(): Boolean = has("COMMENT")

    fun canManagePermissionMeta(): Boolean = has("MANAGE_PERMISSION_META")

    fun matchPerceiveControl(): Boolean = has("PERCEIVE_CONTROL")
}
