package com.ss.android.vc.common.utils

import android.app.Activity
import com.ss.android.lark.utils.UIHelper
import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

/** Activity state checks and resource look-ups against the application context. */
object ActivityChecker {
    /** True for an activity that is neither finishing nor destroyed. */
    @OptIn(ExperimentalContracts::class)
    @JvmStatic
    fun isValid(activity: Activity?): Boolean {
        contract { returns(true) implies (activity != null) }
        return activity != null && !activity.isFinishing && !activity.isDestroyed
    }

    @JvmStatic
    fun getString(resId: Int): String = UIHelper.getString(resId)

    @JvmStatic
    fun getColor(resId: Int): Int = UIHelper.getColor(resId)

    @JvmStatic
    fun dimenToPx(resId: Int): Int = com.ss.android.lark.utils.LarkContext.getApplication().resources.getDimensionPixelSize(resId)
}
