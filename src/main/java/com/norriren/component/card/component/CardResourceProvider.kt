package com.norriren.component.card.component

import com.ss.android.lark.lynxkit.container.LynxResourceProvider
import com.ss.android.lark.utils.LarkContext

/** Serves a card template's local:// scripts from the app's assets; null for what is not there. */
class CardResourceProvider : LynxResourceProvider {
    override fun request(url: String): ByteArray? {
        if (!url.startsWith("local://")) return null
        return try {
            LarkContext.getApplication().assets.open(url.removePrefix("local://")).use { it.readBytes() }
        } catch (e: java.io.IOException) {
            null
        }
    }
}
