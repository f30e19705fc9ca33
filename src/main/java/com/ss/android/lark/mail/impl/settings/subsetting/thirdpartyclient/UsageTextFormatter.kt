package com.ss.android.lark.mail.impl.settings.subsetting.thirdpartyclient

import com.ss.android.lark.kacrc.R
import com.ss.android.lark.pb.mails.AuthorizationCodeUsageCategory
import com.ss.android.lark.utils.UIHelper

object UsageTextFormatter {
    /** The usage as the list shows it. */
    @JvmStatic
    fun getUsageForDisplay(usage: AuthorizationCodeUsageCategory): String = UIHelper.getString(
        when (usage) {
            AuthorizationCodeUsageCategory.IOS_MAIL -> R.string.Mail_Setting_ThirdPartyClientLogin_New_Usage_iOSMail
            AuthorizationCodeUsageCategory.OUTLOOK -> R.string.Mail_Setting_ThirdPartyClientLogin_New_Usage_Outlook
            AuthorizationCodeUsageCategory.THUNDERBIRD -> R.string.Mail_Setting_ThirdPartyClientLogin_New_Usage_Thunderbird
            AuthorizationCodeUsageCategory.CUSTOM -> R.string.Mail_Setting_ThirdPartyClientLogin_New_Usage_Custom
        }
    )
}
