/*
 * Turns chat-widget pull responses and pushes into ChatWidget models for URL-preview widgets, and
 * turns those models into view objects. Both parse paths follow the same steps. First they convert
 * the message's preview entities into a map keyed by preview id. Then they build each URL_PREVIEW
 * widget's content through buildPreviewContent and buildHangPoint, which take the entity from the
 * message first and from PreviewEntityCache second, and which add hang points that need loading to
 * a shared set. Finally they send that set to ChatPreviewService once per message. Only the pull
 * path refreshes PreviewTemplateManager, and widgets of any other type are dropped.
 */
package com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.urlpreview

import android.content.Context
import com.bytedance.covode.number.Covode
import com.bytedance.lark.pb.basic.v1.PreviewHangPoint
import com.bytedance.lark.pb.im.v1.ChatWidget.PreviewContent
import com.bytedance.lark.pb.im.v1.ChatWidget.WidgetType as ChatWidgetType
import com.bytedance.lark.pb.im.v1.GetChatWidgetsResponse
import com.bytedance.lark.pb.im.v1.PushChatWidgets
import com.ss.android.lark.chat.chatwindow.chat.data.convert.textprocess.ContentContainer
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.entity.preview.PinUrlPreviewHangPoint
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.converter.ViewDataConverter
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.viewmodel.universal.service.preview.ChatPreviewService
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.viewmodel.universal.service.preview.PreviewEntityCache
import com.ss.android.lark.chat.chatwindow.chat.newstruct.common.model.viewmodel.universal.service.preview.toUrlCardPreviewEntities
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.ChatWidgetContext
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.ChatWidgetModel
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.PreviewParseLogger
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.BasePreviewContent
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.ChatWidget
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.entity.urlpreview.UrlPreviewPreviewContent
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.model.parser.ChatWidgetParser
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.WidgetSizeUtil
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.WidgetVO
import com.ss.android.lark.chat.chatwindow.chat.v2.plugin.widget.view.entity.urlpreview.UrlPreviewWidgetVO
import com.ss.android.lark.chat.preview.components.entity.PreviewEntityHandler
import com.ss.android.lark.chat.preview.template.PreviewTemplateManager
import com.ss.android.lark.export.entity.UrlCardPreviewEntity
import com.ss.android.lark.log.Log
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook
import com.suite.lark.component.logger.trace.ComponentLogger
import java.lang.ref.WeakReference

class UrlPreviewWidgetParser(val chatWidgetContext: ChatWidgetContext) : ChatWidgetParser {

    /**
     * buildViewEntities reads the context through this weak reference and builds no view objects
     * once it has been cleared.
     */
    private val contextRef: WeakReference<Context> = WeakReference(chatWidgetContext.context)

    override fun getWidgetType(): ChatWidget.WidgetType {
        return ChatWidget.WidgetType.URL_PREVIEW
    }

    override fun parsePullResponse(response: GetChatWidgetsResponse): List<ChatWidget> {
        val chatWidgets = ArrayList<ChatWidget>()
        // Happens before any entity in this response is converted or handled.
        PreviewTemplateManager.updateTemplates(response.preview_templates)
        val tag = "[pull widget]"
        PreviewParseLogger.log(tag)
        val previewEntities = response.preview_entities
        val resultEntityMap = previewEntities.toUrlCardPreviewEntities()
        PreviewParseLogger.log(tag, resultEntityMap)
        val hangPointsSet = HashSet<PreviewHangPoint>()
        // hangPointsSet is filled as a side effect of buildPreviewContent inside this loop, so it
        // is complete only after the loop ends.
        for (widget in response.widgets) {
            val widgetType = widget.widget_type
            // Only URL_PREVIEW produces a widget; every other type yields null and is skipped by
            // the let below.
            val chatWidget = when {
                widgetType == ChatWidgetType.URL_PREVIEW -> {
                    ChatWidget(
                        id = widget.id,
                        type = ChatWidget.WidgetType.of(widgetType.value),
                        previewContent = buildPreviewContent(widget.id, widget.preview_content, resultEntityMap, hangPointsSet, tag)
                    )
                }
                else -> {
                    null
                }
            }
            chatWidget?.let { chatWidgets.addWithMonitor(it) }
        }
        val msg = "$tag async lazy load preview size = ${hangPointsSet.size}"
        ComponentLogger.d("modules/biz/im/chat/", "ModelParserUrlChatWidget", "74")
        Log.i("ModelParserChatWidget", msg)
        // One batched lazy-load request per response, made after all widgets are parsed; nothing
        // is sent when no hang point was collected.
        sendHangPoints(ArrayList(hangPointsSet))
        return chatWidgets
    }

    /**
     * Same steps as parsePullResponse, except that templates are not updated and log lines use the
     * push tag.
     */
    override fun parsePushWidgets(pushChatWidgets: PushChatWidgets): List<ChatWidget> {
        val chatWidgets = ArrayList<ChatWidget>()
        val tag = "[push widget]"
        PreviewParseLogger.log(tag)
        val previewEntities = pushChatWidgets.preview_entities
        val resultEntityMap = previewEntities.toUrlCardPreviewEntities()
        PreviewParseLogger.log(tag, resultEntityMap)
        val hangPointsSet = HashSet<PreviewHangPoint>()
        for (widget in pushChatWidgets.widgets) {
            val widgetType = widget.widget_type
            val chatWidget = when {
                widgetType == ChatWidgetType.URL_PREVIEW -> {
                    ChatWidget(
                        id = widget.id,
                        type = ChatWidget.WidgetType.of(widgetType.value),
                        previewContent = buildPreviewContent(widget.id, widget.preview_content, resultEntityMap, hangPointsSet, tag)
                    )
                }
                else -> {
                    null
                }
            }
            chatWidget?.let { chatWidgets.addWithMonitor(it) }
        }
        val msg = "$tag async lazy load preview size = ${hangPointsSet.size}"
        ComponentLogger.d("modules/biz/im/chat/", "ModelParserUrlChatWidget", "110")
        Log.i("ModelParserChatWidget", msg)
        sendHangPoints(ArrayList(hangPointsSet))
        return chatWidgets
    }

    /**
     * Only URL_PREVIEW widgets become view objects. When the weak context is gone, or create
     * returns null, the widget is left out, so the result can be shorter than the input.
     */
    override fun buildViewEntities(chatWidgetsResponse: ChatWidgetModel.ChatWidgetsResponse): List<WidgetVO> {
        val widgetList = ArrayList<WidgetVO>()
        chatWidgetsResponse.widgets.forEach { widget ->
            if (widget.type == ChatWidget.WidgetType.URL_PREVIEW) {
                contextRef.get()?.let { context ->
                    UrlPreviewWidgetVO.create(
                        widget,
                        ViewDataConverter.Params(chatWidgetContext.context, chatWidgetContext.chat, object : ContentContainer.ForwardCallback {
                            // Asked again on every call rather than fixed at build time. A missing
                            // forwardCallback passes a null raw width, which
                            // WidgetSizeUtil.getWidgetWidth receives as is.
                            override fun fetchContainerWidth(): Int? {
                                val forwardCallback = chatWidgetContext.forwardCallback
                                val rawWidth = forwardCallback?.fetchContainerWidth()
                                return WidgetSizeUtil.getWidgetWidth(context, rawWidth)
                            }
                        })
                    )
                }?.let {
                    widgetList.addWithMonitor(it)
                }
            }
        }
        return widgetList
    }

    private fun buildPreviewContent(
        widgetId: Long,
        previewContent: PreviewContent?,
        entityMap: Map<String, UrlCardPreviewEntity?>,
        hangPointsSet: HashSet<PreviewHangPoint>,
        tag: String
    ): BasePreviewContent? {
        // A missing content yields a widget with null content. Content without a hang point is
        // still created, with a null hang point, and then adds nothing to hangPointsSet.
        return if (previewContent == null) null else {
            val baseUrl = previewContent.base_url
            val hangPoint = previewContent.preview_hang_point
            val pinUrlPreviewHangPoint = if (hangPoint != null) buildHangPoint(hangPoint, widgetId, entityMap, hangPointsSet, tag) else null
            UrlPreviewPreviewContent(widgetId, baseUrl, pinUrlPreviewHangPoint)
        }
    }

    private fun buildHangPoint(
        hangPoint: PreviewHangPoint,
        widgetId: Long,
        entityMap: Map<String, UrlCardPreviewEntity?>,
        hangPointsSet: HashSet<PreviewHangPoint>,
        tag: String
    ): PinUrlPreviewHangPoint {
        // The entity carried in this message wins; the cache is consulted only when the message
        // has none for this preview id.
        var previewEntity: UrlCardPreviewEntity? = entityMap[hangPoint.preview_id]
        if (previewEntity != null) {
            val msg = "use pb entity ${hangPoint.preview_id}"
            ComponentLogger.d("modules/biz/im/chat/", "ModelParserUrlChatWidget", "167")
            Log.i("ModelParserChatWidget", msg)
        }
        if (previewEntity == null) {
            // A one-element lookup through the list-based cache API.
            PreviewEntityCache.getInstance()
                .getEntities(listOf(hangPoint.preview_id))
                .get(hangPoint.preview_id)
                ?.let {
                    previewEntity = it

                    val msg = "use cache entity ${hangPoint.preview_id}"
                    ComponentLogger.d("modules/biz/im/chat/", "ModelParserUrlChatWidget", "175")
                    Log.i("ModelParserChatWidget", msg)
                }
        }
        val entityMsg = "preview Entity for previewId: ${hangPoint.preview_id} is null: ${previewEntity == null}"
        ComponentLogger.d("modules/biz/im/chat/", "ModelParserUrlChatWidget", "179")
        Log.i("ModelParserChatWidget", entityMsg)
        // Example outcomes: no entity and lazy load queues a load and returns a hang point with a
        // null entity; no entity and not lazy queues nothing; an entity with needReload queues a
        // reload and is still handled and shown now; any other entity is only handled.
        if (previewEntity == null) {
            if (hangPoint.is_lazy_load) {
                hangPointsSet.add(hangPoint)
            }
        } else {
            val needReload = previewEntity?.inlineEntity?.needReload ?: false
            if (needReload) {
                hangPointsSet.add(hangPoint)
            }
            // The tag passed to the handler tells pull-built and push-built entities apart.
            PreviewEntityHandler.handle(previewEntity!!, tag)
        }
        // The entity stored here, which can be null, is what PushPreviewParser later reads from
        // the LiveData to compare versions and to decide whether a widget counts as already
        // filled.
        return PinUrlPreviewHangPoint(
            hangPoint.url,
            widgetId,
            hangPoint.preview_id,
            hangPoint.is_lazy_load,
            hangPoint.need_local_preview,
            hangPoint.close_card_preview,
            previewEntity
        )
    }

    private fun sendHangPoints(hangPoints: List<PreviewHangPoint>) {
        if (hangPoints.isEmpty()) return
        ChatPreviewService.getInstance().lazyLoadPreviews(hangPoints)
    }

    companion object {
        init {
            Covode.recordClassIndex(88027)
        }

        /**
         * Runs the size check on the list before each add and returns the result of ArrayList.add,
         * which is always true.
         */
        @JvmStatic
        fun <T> ArrayList<T>.addWithMonitor(item: T): Boolean {
            BigCollectionDetectHook.detect(this, null)
            return this.add(item)
        }
    }
}
