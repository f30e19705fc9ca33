package com.ss.android.lark.integrator.im

import com.ss.android.lark.biz.im.api.extension.ImExtension
import com.ss.android.lark.biz.im.api.extension.ImExtensionType
import com.ss.android.lark.chatsetting.impl.common_view.item.ChatSettingItemProvider

/** The IM's own extensions: the chat settings items. */
class ImSelfExtension : ImExtension {
    private val settingItems = ChatSettingItemProvider()

    override fun getExtensions(type: ImExtensionType): List<Any> =
        if (type == ImExtensionType.CHAT_SETTING_ITEM) listOf(settingItems) else emptyList()
}
