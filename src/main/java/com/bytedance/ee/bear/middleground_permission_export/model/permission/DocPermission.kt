package com.bytedance.ee.bear.middleground_permission_export.model.permission

import com.bytedance.ee.util.io.NonProguard

/**
 * The user's permissions on a document: those of the document as it is now (current), and those
 * the user holds (userPermission), which a leader's authorization can widen.
 */
class DocPermission : NonProguard {
    var current: UserPermission = UserPermission()
    var userPermission: UserPermission = UserPermission()
}
