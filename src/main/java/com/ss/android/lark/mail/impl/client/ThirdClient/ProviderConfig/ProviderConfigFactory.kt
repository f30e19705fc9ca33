package com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig

import com.bytedance.lark.pb.email.client.v1.TripartiteProvider

object ProviderConfigFactory {
    /** The known provider's servers; for another (null) provider, the servers are for the user to fill in. */
    @JvmStatic
    fun getConfig(provider: TripartiteProvider?): TripartiteProviderConfig = when (provider) {
        TripartiteProvider.Tencent -> TripartiteProviderConfig(provider, "imap.exmail.qq.com", 993, "smtp.exmail.qq.com", 465)
        TripartiteProvider.NetEase -> TripartiteProviderConfig(provider, "imap.qiye.163.com", 993, "smtp.qiye.163.com", 994)
        TripartiteProvider.Ali -> TripartiteProviderConfig(provider, "imap.qiye.aliyun.com", 993, "smtp.qiye.aliyun.com", 465)
        null -> TripartiteProviderConfig(null, "", 993, "", 465)
    }
}
