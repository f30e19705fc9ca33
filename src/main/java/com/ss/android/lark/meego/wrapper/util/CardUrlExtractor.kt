/*
 * Gathers the distinct URLs a message card links to into a set. With the rich-text gate on, it
 * uses the card's own URL list; with the gate off, it uses the rich-text links plus each action's
 * Android open URL.
 */
package com.ss.android.lark.meego.wrapper.util

import android.text.TextUtils
import com.ss.android.lark.chat.entity.message.content.CardContent
import com.ss.android.lark.chat.export.vo.MessageCardVO
import com.ss.android.lark.meego.dependency.MeegoState

/**
 * Collects the urls a message card links to.
 */
fun MessageCardVO<*>.extractCardUrls(): Set<String> {
    val result = HashSet<String>()
    // Content that isn't a card returns the empty set at once.
    val card: CardContent? = (getMessage().getContent() as? CardContent) ?: return result
    if (MeegoState.FeatureGating.isEnabled("openplatform.universalcard.rich_text_adapt")) {
        card?.cardUrls?.let {
            result.addAll(it)
        }
    } else {
        val cardUrls = card?.richText?.urls
        if (cardUrls?.isNotEmpty() == true) {
            result.addAll(cardUrls)
        }
        card?.actions?.forEach {
            // Only each action's Android URL counts; null or empty ones are skipped.
            val url = it.value.openUrl?.androidUrl
            if (!TextUtils.isEmpty(url)) {
                result.add(url!!)
            }
        }
    }
    return result
}
