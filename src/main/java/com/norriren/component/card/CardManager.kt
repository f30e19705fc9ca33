package com.norriren.component.card

import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.im.sdk.service.ImServices
import com.ss.android.lark.util.share_preference.GlobalSP

/** The universal card's ties to the rest of the app. */
object CardManager {
    interface ICardDependency {
        /** The template URL a developer set to debug cards with, if any. */
        fun getDebugUrl(): String?

        fun getChatterByIds(ids: List<String>): Map<String, Chatter?>
    }

    private object AppDependency : ICardDependency {
        override fun getDebugUrl(): String? = GlobalSP.getInstance().getString("universal_card_debug_url", null)

        override fun getChatterByIds(ids: List<String>): Map<String, Chatter?> = ImServices.chatterService().getChatters(ids)
    }

    @JvmStatic
    fun getDependency(): ICardDependency = AppDependency
}
