/*
 * Reads the attachment-location feature gate from the host's feature-gating dependency, logs the
 * result under this object's tag, and returns it unchanged to callers.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.attachmentlocation

import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.Host
import com.ss.android.lark.mail.impl.MailFeatureGatingKey

object AttachmentLocationFG {
    private const val TAG = "AttachmentLocationFG"
    @JvmStatic
    fun isEnabled(): Boolean {
        val isEnable =
            Host.getInstance().getFeatureGatingDependency().isFeatureEnabled(MailFeatureGatingKey.FEATURE_KEY_MAIL_ATTACHMENT_LOCATION)
        Log.i(TAG, "isEnable: $isEnable")
        return isEnable
    }
}
