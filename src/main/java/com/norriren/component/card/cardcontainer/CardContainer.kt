package com.norriren.component.card.cardcontainer

import java.io.Serializable

/** The context a card's Lynx container works in: the cards it shows, by id. */
class CardContainerContext {
    val cards = mutableMapOf<String, Any?>()
}

/** What a card hands to its detail pages: the message it is in and its own data (JSON). */
class CardShareData(val messageId: String?, val data: String?) : Serializable

/** Where the card SDK's bundled template lies. */
class CardConfigLoader {
    class Template(private val templateUrl: String?) {
        fun getTemplateUrl(): String? = templateUrl
    }

    class CardConfig(val jsSource: String?)

    fun loadTemplate(): Template? = Template(TEMPLATE)

    fun load(): CardConfig? = CardConfig(TEMPLATE)

    private companion object {
        const val TEMPLATE = "local://open_card/template.js"
    }
}
