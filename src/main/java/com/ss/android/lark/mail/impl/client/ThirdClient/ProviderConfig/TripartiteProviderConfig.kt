package com.ss.android.lark.mail.impl.client.ThirdClient.ProviderConfig

import com.bytedance.lark.pb.email.client.v1.TripartiteProvider

/** Where a mail provider's servers are: IMAP to read mail, SMTP to send it (both over SSL). */
class TripartiteProviderConfig(
    val provider: TripartiteProvider?,
    val imapServer: String,
    val imapPort: Int,
    val smtpServer: String,
    val smtpPort: Int
)
