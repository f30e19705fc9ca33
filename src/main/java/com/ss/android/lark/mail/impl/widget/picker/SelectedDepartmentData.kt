/*
 * Merges the per-department recipient wrappers into one list of users with email, one list
 * without, and a flag that is set if any department was over its limit.
 */
package com.ss.android.lark.mail.impl.widget.picker

import com.ss.android.lark.pb.mails.LarkUser
import kotlin.jvm.JvmStatic

data class SelectedDepartmentData(
    private val haveEmailUserList: ArrayList<LarkUser>,
    private val noEmailUserList: ArrayList<LarkUser>,
    private val isOverLimit: Boolean
) {
    companion object {
        @JvmStatic
        fun fromDepartments(departments: Map<String, DepartmentRecipientsWrapper?>) : SelectedDepartmentData {
            val haveEmailList = arrayListOf<LarkUser>()
            val noEmailList = arrayListOf<LarkUser>()
            var iOverLimit = false
            departments.forEach {
                if (it.value?.isOverLimit == true) {
                    iOverLimit = true
                }
                // A null wrapper or null recipients adds nothing. For example, departments with 3
                // and 2 users with email give a list of 5.
                haveEmailList.addAll(it.value?.recipients?.mhave_email_lark_user_list ?: emptyList())
                noEmailList.addAll(it.value?.recipients?.mno_email_lark_user_list ?: emptyList())
            }
            return SelectedDepartmentData(haveEmailList, noEmailList, iOverLimit)
        }
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    fun getHaveEmailUsers(): ArrayList<LarkUser> = haveEmailUserList

    fun getNoEmailUsers(): ArrayList<LarkUser> = noEmailUserList

    fun hasNoEmailUsers(): Boolean = noEmailUserList.isNotEmpty()


    fun getNoEmailUserCount(): Int = noEmailUserList.size

    fun getTotalCount(): Int {
        if (isOverLimit) {
            // When over limit, the real list sizes are ignored. Otherwise lists of 4 and 1 give 5.
            return 501 //部门人数超限制时，给一个必然大于 500 的值
        }
        return haveEmailUserList.size + noEmailUserList.size
    }
}
