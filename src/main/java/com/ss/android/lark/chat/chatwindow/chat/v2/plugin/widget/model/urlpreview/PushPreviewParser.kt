/*
 * Applies a pushed batch of URL previews to the URL-preview widgets currently held in a LiveData,
 * reading that LiveData but never writing to it. handlePushPreviews converts the push's entities
 * into a map keyed by preview id. It reads the current widgets' hang points twice: once keyed by
 * id, keeping only those that already hold an entity, and once as a set of all hang points with an
 * id. From these it builds a set of protobuf hang points to reload. Entities without needReload go
 * through PreviewEntityHandler and into PreviewEntityCache, and the collected hang points go to
 * ChatPreviewService in a single call.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.urlpreview

import androidx.lifecycle.MutableLiveData
import com.bytedance.covode.number.Covode
import com.bytedance.lark.pb.basic.v1.PreviewHangPoint
import com.bytedance.lark.pb.url.v1.PushPreviewsRequest
import com.norriren.framework.utils.CollectionUtils
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview.PinUrlPreviewHangPoint
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.viewmodel.universal.service.preview.ChatPreviewService
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.viewmodel.universal.service.preview.PreviewEntityCache
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.viewmodel.universal.service.preview.toUrlCardPreviewEntities
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.ChatWidgetModel
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.PreviewParseLogger
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.urlpreview.UrlPreviewPreviewContent
import com.ss.android.lark.chat.preview.components.entity.PreviewEntityHandler
import com.ss.android.lark.export.entity.UrlCardPreviewEntity
import com.ss.android.lark.log.Log
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook
import com.suite.lark.component.logger.trace.ComponentLogger
import kotlin.jvm.JvmStatic

object PushPreviewParser {
    init {
        Covode.recordClassIndex(88026)
    }

    @JvmStatic
    fun PushPreviewsRequest.handlePushPreviews(liveData: MutableLiveData<ChatWidgetModel.ChatWidgetsResponse>) {
        val needLazyLoadPreviews = this.need_lazy_load_previews
        PreviewParseLogger.log("[push preview]")
        val previewEntities = this.preview_entities
        val entityMap = previewEntities.toUrlCardPreviewEntities()
        PreviewParseLogger.log("[push preview]", entityMap)
        val hangPointsSet = HashSet<PreviewHangPoint>()
        val hangPointsById = collectHangPointsById(liveData)
        val hangPoints = collectHangPoints(liveData)

        // Entries are only added by the entity loop further down, where it holds the pushed
        // entities that do not need reload; this apply block only feeds hangPointsSet.
        val needLazyLoadUrls = HashMap<String, UrlCardPreviewEntity>().apply {
            needLazyLoadPreviews.forEach {
                val appId = it.app_id
                val appSceneType = it.app_scene_type
                // Only lazy-load pushes for this app with scene type 1 are handled
                if (appId == null || appId != 7178058966235168788L ||
                    appSceneType == null || appSceneType != 1L
                ) return@forEach
                // Linear scan of every known hang point, and the first match in HashSet iteration
                // order wins. A lazy-load entry whose preview id matches no widget is ignored.
                val hangPoint = hangPoints.firstOrNull { point -> point.previewId == it.preview_id }
                hangPoint?.let {
                    hangPointsSet.add(it.toPreviewHangPoint())
                }
            }
        }
        if (CollectionUtils.isNotEmpty(entityMap)) {
            for ((previewId, cardEntity) in entityMap) {
                // needReload entities are never cached here; they only schedule a reload for a
                // widget that already shows an older or equal version.
                if (cardEntity.inlineEntity.needReload) {
                    val hangPoint = hangPointsById[previewId]
                    val oldEntity = hangPoint?.urlCardPreviewEntity
                    // Example: pushed version 5 against shown version 5 or 4 queues a reload,
                    // while pushed 4 against shown 5 is dropped. Widgets whose hang point has no
                    // entity are absent from hangPointsById, so they get no reload from this
                    // branch.
                    if (hangPoint != null && oldEntity != null && cardEntity.inlineEntity.version >= oldEntity.inlineEntity.version) {
                        hangPointsSet.add(hangPoint.toPreviewHangPoint())
                    }
                } else {
                    needLazyLoadUrls[previewId] = cardEntity
                }
            }
        }
        needLazyLoadUrls.forEach {
            PreviewEntityHandler.handle(it.value, "[push preview]")
        }
        // Runs after every entity has gone through PreviewEntityHandler, so the cache receives
        // entities that were already handled.
        PreviewEntityCache.getInstance().putEntities(needLazyLoadUrls, true)

        ComponentLogger.d("modules/biz/im/chat/", "ModelParserPushPreview", "81")
        Log.i("ModelParserPushPreview", "[push preview] async lazy load preview")
        // The HashSet merges duplicates from the lazy-load and reload paths that compare equal, so
        // each hang point is sent at most once.
        sendHangPoints(ArrayList(hangPointsSet))
    }

    /**
     * Returns an empty map when the LiveData has no value. When two widgets share a preview id,
     * the later widget replaces the earlier one.
     */
    private fun collectHangPointsById(liveData: MutableLiveData<ChatWidgetModel.ChatWidgetsResponse>):
            Map<String, PinUrlPreviewHangPoint> {
        val map = HashMap<String, PinUrlPreviewHangPoint>()
        liveData.value?.apply {
            for (chatWidget in this.widgets.orEmpty()) {
                if (chatWidget.previewContent is UrlPreviewPreviewContent) {
                    val hangPoint =
                        (chatWidget.previewContent as UrlPreviewPreviewContent).previewHangPoint
                    hangPoint?.let {
                        val previewId = it.previewId
                        val jsonValue = it.urlCardPreviewEntity
                        // Both entity checks test the same field, so a hang point is kept only
                        // when it has both a preview id and an entity.
                        if (jsonValue == null || previewId == null ||
                            it.urlCardPreviewEntity == null
                        ) {
                            return@let
                        }
                        map.putAndLog(previewId, it)
                    }
                }
            }
        }
        return map
    }

    /**
     * Unlike collectHangPointsById, keeps hang points whose entity is still null, so lazy-load
     * pushes can match widgets that were never filled.
     */
    private fun collectHangPoints(liveData: MutableLiveData<ChatWidgetModel.ChatWidgetsResponse>): Set<PinUrlPreviewHangPoint> {
        val set = HashSet<PinUrlPreviewHangPoint>()
        liveData.value?.apply {
            for (chatWidget in this.widgets.orEmpty()) {
                if (chatWidget.previewContent is UrlPreviewPreviewContent) {
                    val hangPoint =
                        (chatWidget.previewContent as UrlPreviewPreviewContent).previewHangPoint
                    hangPoint?.let {
                        val previewId = it.previewId
                        if (previewId != null) {
                            set.add(it)
                        }
                    }
                }
            }
        }
        return set
    }

    /**
     * Copies only these five fields; the cached entity and the widget id are not carried into the
     * request.
     */
    private fun PinUrlPreviewHangPoint.toPreviewHangPoint(): PreviewHangPoint {
        return PreviewHangPoint.Builder()
            .previewId(this.previewId)
            .url(this.url)
            .needLocalPreview(this.needLocalPreview)
            .isLazyLoad(this.isLazyLoad)
            .closeCardPreview(this.closeCardPreview)
            .build()
    }

    private fun sendHangPoints(hangPoints: List<PreviewHangPoint>) {
        // An empty list skips the service call entirely.
        if (hangPoints.isEmpty()) return
        ChatPreviewService.getInstance().lazyLoadPreviews(hangPoints)
    }

    @JvmStatic
    fun <K, V> HashMap<K, V>.putAndLog(key: K, value: V): V? {
        // The size check runs on the map before the insert; the return value is the previous
        // mapping, as HashMap.put gives it.
        BigCollectionDetectHook.detect(null, this)
        return this.put(key, value)
    }
}
