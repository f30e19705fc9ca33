/*
 * Reports the chat album's view event and its click events through Statistics, each click carrying
 * its click and target values in a JSON object.
 */
package com.ss.android.lark.album

import com.ss.android.lark.statistics.Statistics
import org.json.JSONObject

class ChatAlbumTracker {

    companion object Reporter {
        fun sendViewEvent() {
            Statistics.sendEvent("public_chat_album_view")
        }

        fun sendClickEvent(click: String, target: String) {
            Statistics.sendEvent("public_chat_album_click", JSONObject()
                .put("click", click)
                .put("target", target)
            )
        }
    }
}
