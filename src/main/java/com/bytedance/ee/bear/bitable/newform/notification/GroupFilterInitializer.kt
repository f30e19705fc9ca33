/*
 * Limits Group results to one combined condition: groups that are joined, with any tenant, manage
 * status and privacy, no shield status, not frozen, and normal crypto status.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.ss.android.lark.picker.config.GroupFilter
import com.ss.android.lark.picker.config.condition.Condition
import com.ss.android.lark.picker.config.condition.CryptoStatus
import com.ss.android.lark.picker.config.condition.FrozenChat
import com.ss.android.lark.picker.config.condition.GroupPrivacy
import com.ss.android.lark.picker.config.condition.JoinStatus
import com.ss.android.lark.picker.config.condition.ManageStatus
import com.ss.android.lark.picker.config.condition.ShieldStatus
import com.ss.android.lark.picker.config.condition.Tenant

object GroupFilterInitializer : (GroupFilter) -> Unit {
    override fun invoke(filter: GroupFilter) {
        // This follows the same pattern as ChatterFilterInitializer: the seven values are chained
        // with *, cast to Condition.Element and registered with unary plus in the filter's scope.
        with(filter) {
            +((Tenant.ALL *
                    JoinStatus.JOINED *
                    ManageStatus.ALL *
                    GroupPrivacy.ALL *
                    ShieldStatus.NONE *
                    FrozenChat.NO_FROZEN *
                    CryptoStatus.NORMAL) as Condition.Element)
        }
    }
}
