package com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.viewmodel.universal.service.preview

import com.bytedance.lark.pb.basic.v1.Command
import com.bytedance.lark.pb.basic.v1.PreviewHangPoint
import com.bytedance.lark.pb.url.v1.LazyLoadPreviewsRequest
import com.bytedance.lark.pb.url.v1.PushPreviewsRequest
import com.bytedance.lark.sdk.SdkCore
import com.ss.android.lark.chat.preview.components.entity.PreviewEntityHandler
import com.ss.android.lark.log.Log

/** Loads URL previews from the client core into the preview cache. */
class ChatPreviewService private constructor() {

    /** Asks the core for the hang points' previews; those it has are handled and cached. */
    fun lazyLoadPreviews(hangPoints: List<PreviewHangPoint>) {
        try {
            val request = LazyLoadPreviewsRequest.Builder().hang_points(hangPoints).build()
            val response = PushPreviewsRequest.ADAPTER.decode(SdkCore.getInstance().send(Command.LOAD_URL_PREVIEWS, request.encode()))
            val asked = hangPoints.mapNotNull { it.preview_id }.toSet()
            val loaded = response.preview_entities.filterKeys { it in asked }.toUrlCardPreviewEntities()
            loaded.values.forEach { PreviewEntityHandler.handle(it, "[lazy load]") }
            PreviewEntityCache.getInstance().putEntities(loaded, true)
            Log.i(TAG, "lazy load ${hangPoints.size} previews, loaded ${loaded.size}")
        } catch (e: Exception) {
            Log.e(TAG, "lazy load previews failed: $e")
        }
    }

    companion object {
        private const val TAG = "ChatPreviewService"
        private val INSTANCE = ChatPreviewService()

        @JvmStatic
        fun getInstance(): ChatPreviewService = INSTANCE
    }
}
