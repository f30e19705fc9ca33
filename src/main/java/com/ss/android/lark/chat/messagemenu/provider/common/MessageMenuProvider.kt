package com.ss.android.lark.chat.messagemenu.provider.common

/** The entries every message menu offers. */
class MessageMenuProvider {
    interface ProviderDependency {
        fun onSaveFavorite(messageId: String)
    }
}
