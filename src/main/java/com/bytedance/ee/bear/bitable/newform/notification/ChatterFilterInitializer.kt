/*
 * Restricts Chatter results to one combined condition: any tenant, talk status and contact, but
 * only on-job status.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.ss.android.lark.picker.config.ChatterFilter
import com.ss.android.lark.picker.config.condition.Condition
import com.ss.android.lark.picker.config.condition.Contact
import com.ss.android.lark.picker.config.condition.JobStatus
import com.ss.android.lark.picker.config.condition.TalkStatus
import com.ss.android.lark.picker.config.condition.Tenant

object ChatterFilterInitializer : (ChatterFilter) -> Unit {
    override fun invoke(filter: ChatterFilter) {
        // The four values are chained with *, cast to Condition.Element and added through the
        // unary plus, which needs the filter as its receiver.
        with(filter) {
            +((Tenant.ALL * TalkStatus.ALL * JobStatus.ON_JOB * Contact.ALL) as Condition.Element)
        }
    }
}
