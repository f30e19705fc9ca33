package com.ss.android.lark.chat.entity.message.content

import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.widget.richtext.RichText

/** A message card: its rich text, its buttons (actions, by id) and the links it carries. */
class CardContent : Content() {
    var richText: RichText? = null
    var actions: Map<String, CardAction>? = null
    /** Every link of the card, when the server lists them. */
    var cardUrls: List<String>? = null

    /** A button of the card and the link it opens. */
    class CardAction : java.io.Serializable {
        var openUrl: OpenUrl? = null
    }

    /** A link with a version for each platform. */
    class OpenUrl : java.io.Serializable {
        var androidUrl: String? = null
    }
}
