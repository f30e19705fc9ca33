/*
 * Builds the department picker's recipient state in one of two ways. Before any reply, every
 * requested id is kept as a string in errDepartment and there are no recipients. From a server
 * response, the map is rekeyed by id string and each entry is wrapped. When the response reports
 * an over limit, requested ids missing from that map are added to the same map as over-limit
 * wrappers.
 */
package com.ss.android.lark.mail.impl.widget.picker

import com.ss.android.lark.pb.mails.MGetDepartmentRecipientResponse
import kotlin.jvm.JvmStatic

data class DepartmentPbData(
    val session: Long,
    val recipients: MutableMap<String, DepartmentRecipientsWrapper>,
    val errDepartment: List<String>
) {
    companion object {
        // 初始化
        @JvmStatic
        fun fromDepartmentIds(session: Long?, departmentIds: List<Long>?): DepartmentPbData {
            // A null session becomes 0 and a null id list becomes an empty list.
            return DepartmentPbData(session ?: 0L, hashMapOf(), departmentIds?.map { it.toString() } ?: listOf())
        }

        // 获取服务端回复
        @JvmStatic
        fun fromResponse(
            session: Long?,
            departmentIds: List<Long>,
            response: MGetDepartmentRecipientResponse
        ): DepartmentPbData {
            val mdepartment_recipient_map = response.mdepartment_recipient_map
            val recipients = mdepartment_recipient_map?.mapKeys { it.key.toString() }
                ?.mapValuesTo(hashMapOf()) { DepartmentRecipientsWrapper(it.value) } ?: hashMapOf()
            val errDepartment = if (response.moverLimit) {
                departmentIds.mapNotNull {
                    if (it.toString() in recipients) {
                        null
                    } else {
                        it.toString() to DepartmentRecipientsWrapper(null, true)
                    }
                }.toMap(recipients)
                listOf()
            } else {
                listOf<String>()
            }
            return DepartmentPbData(session ?: 0, recipients, errDepartment)
        }
    }
}
