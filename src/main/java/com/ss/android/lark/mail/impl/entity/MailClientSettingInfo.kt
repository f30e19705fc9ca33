package com.ss.android.lark.mail.impl.entity

import com.bytedance.lark.pb.email.client.v1.AccountList

/** The user's mail accounts as the client core pushed them. */
class MailClientSettingInfo(val accountList: AccountList)
