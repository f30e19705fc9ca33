/*
 * Extends the base permission data with the parsed advanced-permission info that
 * BitableApplyProPlugin uses to decide whether to offer an upgrade and whom to name as owner. The
 * nested classes are mutable holders filled by fastjson. Owner maps its snake_case keys through
 * JSONField, and the owner types' toString prints only whether each name is present.
 */
package com.bytedance.ee.bear.bitable.pro.applypro

import com.alibaba.fastjson.annotation.JSONField
import com.bytedance.ee.bear.document.permission.PermissionData
import com.bytedance.ee.util.io.NonProguard
import java.util.ArrayList

class BitablePermissionData : PermissionData() {
    var bitableProInfo: BitableProInfoData? = null

    override fun toString(): String {
        return "BitablePermissionData(bitableProInfo=$bitableProInfo)" + super.toString()
    }

    // 高级权限信息数据
    class BitableProInfoData : NonProguard {
        var isAdvancedBase = false
        var isBaseAdmin = false
        /**
         * Defaults to an empty list, so a missing key counts as no role ids.
         */
        var applyRoleIDs = ArrayList<String>()
        var owner: Owner? = null
        var extra: Extra? = null

        /**
         * True only for an advanced base where the user is not an admin and has no apply role ids.
         * For example, true, false and [] give true, while a single role id gives false.
         */
        fun needApplyPro(): Boolean {
            return (isAdvancedBase && !isBaseAdmin && applyRoleIDs.isEmpty())
        }

        override fun toString(): String {
            return "BitableProInfoData(" +
                    "isAdvancedBase=$isAdvancedBase," +
                    " isBaseAdmin=$isBaseAdmin," +
                    " applyRoleIDs=${applyRoleIDs.size}," +
                    " owner=$owner," +
                    " extra=$extra" +
                    ")"
        }
    }

    class Extra : NonProguard {
        var ownerInfo: OwnerInfo? = null

        override fun toString(): String {
            return "Extra(ownerInfo=$ownerInfo)"
        }
    }

    class OwnerInfo : NonProguard {
        var userID: String? = null

        var enName: String? = null

        var name: String? = null

        var i18nName: String? = null

        override fun toString(): String {
            // Logs whether each name is non-null instead of its value. userID is left out.
            return "OwnerInfo(" +
                    "name!=null ${name != null}, " +
                    "enName!=null ${enName != null}, " +
                    "i18nName!=null ${i18nName != null}" +
                    ")"
        }
    }

    class Owner : NonProguard {
        var id: String? = null

        var name: String? = null

        /**
         * Reads the snake_case "en_name" key into enName, and display_name into displayName below.
         */
        @JSONField(name = "en_name")
        var enName: String? = null

        @JSONField(name = "display_name")
        var displayName: String? = null

        override fun toString(): String {
            return "Owner(" +
                    "name=${name != null}, " +
                    "en_name=${enName != null}, " +
                    "display_name=${displayName != null}" +
                    ")"
        }
    }
}
