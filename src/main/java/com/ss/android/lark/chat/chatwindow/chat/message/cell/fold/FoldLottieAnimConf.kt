package com.ss.android.lark.chat.chatwindow.chat.message.cell.fold

import com.ss.android.lark.appsetting.annotation.AppConfig

/** The server's setting of the folded-message cell's animation: where its Lottie file is. */
@AppConfig(key = "fold_lottie_anim_conf")
class FoldLottieAnimConf {
    var cnUrl: String? = null

    companion object {
        /** The animation URL preloaded into Lottie's cache, which the cell plays from. */
        @JvmStatic
        var cachedUrl: String? = null
            private set

        @JvmStatic
        fun cacheUrl(url: String) {
            cachedUrl = url
        }
    }
}
