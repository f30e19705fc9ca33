/*
 * Queries the lark.file-policy-management-chat feature gate on every invoke and logs the result;
 * AuditUtilsV2 caches only the first value.
 */
package com.ss.android.lark.auditsdk.v2.utils

import com.ss.android.lark.featuregating.FeatureGatingModule
import com.ss.android.lark.log.Log

internal object IsEnableAuthForMeLambda : () -> Boolean {
    override fun invoke(): Boolean {
        val flag = FeatureGatingModule.getFeatureGatingService()
            .isEnable("lark.file-policy-management-chat")
        Log.i("AuditUtilsV2", "FG: lark.file-policy-management-chat is ${flag}")
        return flag
    }
}
