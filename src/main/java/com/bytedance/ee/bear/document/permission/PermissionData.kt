package com.bytedance.ee.bear.document.permission

import com.bytedance.ee.util.io.NonProguard

/**
 * A permission change of the document as the page reports it: code 4 means no permission (with
 * permissionStatusCode telling why, 10016 the permission came back), 0 means the permission is
 * there, with the user's permissions in userPermissionsV2.
 */
open class PermissionData : NonProguard {
    var code: Int = 0
    var permissionStatusCode: Int = 0
    var userPermissionsV2: UserPermissionsV2? = null
    var applyPermDisabled: Boolean = false

    /** The document's owner, whom the user can ask for permission. */
    var owner: Owner? = null

    /** Whether asking the owner for permission is turned off for this document. */
    fun disableApplyPerm(): Boolean = applyPermDisabled

    override fun toString(): String =
        "PermissionData(code=$code, permissionStatusCode=$permissionStatusCode, userPermissionsV2=${userPermissionsV2?.code}, applyPermDisabled=$applyPermDisabled)"

    class Owner : NonProguard {
        var id: String? = null
        var name: String? = null
        var en_name: String? = null
        var display_name: String? = null
    }

    class UserPermissionsV2 : NonProguard {
        var code: Int = -1
    }
}
