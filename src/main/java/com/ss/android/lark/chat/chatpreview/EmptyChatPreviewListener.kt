/*
 * Satisfies the ThreadWindowListener contract for the chat preview without reacting to any event:
 * each callback returns at once, and getOptionMap answers with an empty map. No field exists, so
 * no state is shared between calls. Calls may come in any order and any number of times, and one
 * instance can serve several views. No argument is read, so nulls passed where the types allow
 * them change nothing.
 */
package com.ss.android.lark.chat.chatpreview

import android.view.View
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.chat.base.view.vo.ThreadMessageVO
import com.ss.android.lark.chat.base.view.vo.message.StickerContentVO
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.reaction.ReactionInfo
import com.ss.android.lark.chat.export.ui.message.MessageActionHandler
import com.ss.android.lark.chat.export.vo.MessageCardVO
import com.ss.android.lark.chat.export.vo.MessageContent
import com.ss.android.lark.chat.model.MessageVO
import com.ss.android.lark.dto.group.GroupRecallEntity
import com.ss.android.lark.threadwindow.view.listener.ThreadWindowListener
import com.ss.android.lark.widget.light.model.ImageClickInfo
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.richtext.Image
import com.ss.android.lark.widget.richtext.RichText
import com.ss.android.lark.widget.richtext.RichTextElement
import com.ss.android.lark.widget.span.MediaInfo

/**
 * Empty implementation of ThreadWindowListener for chat preview scenario.
 * All callback methods are implemented with empty bodies.
 *
 * @see ThreadWindowListener for the interface contract
 */
class EmptyChatPreviewListener : ThreadWindowListener {

    /**
     * emptyMap() gives the standard library's read-only empty map, so every key lookup yields null
     * and no option reaches the caller.
     */
    override fun getOptionMap(): Map<String, String> {
        return emptyMap()
    }

    override fun onMessagePosition(messageVO: ThreadMessageVO<out MessageContent<*>>?, position: Int) {
        // No-op
    }

    /**
     * With nothing stored there is nothing to clear; calling it before, after or between other
     * callbacks has no effect.
     */
    override fun clearAll() {
        // No-op
    }

    /**
     * Reaction changes are dropped, so the preview never redraws reactions through this listener,
     * whether the list is null, empty or full.
     */
    override fun onReactionsUpdated(reactionInfoList: List<ReactionInfo>?, messageId: String?) {
        // No-op
    }

    override fun onAtClick(view: View?, userId: String?, chatId: String?) {
        // No-op
    }

    /**
     * No viewer is opened and no transition starts; locationInfo, fromType and sourceType are
     * ignored, so any value is accepted.
     */
    override fun onImageClick(
        itemView: View?,
        locationInfo: ActivityTransitionLauncher.LocationInfo?,
        photoItem: PhotoItem?,
        isMutePlay: Boolean,
        isClickTranslated: Boolean,
        fromType: Int,
        sourceType: Message.SourceType?
    ) {
        // No-op
    }

    override fun onPreMediaClick(itemView: View?, photoItem: PhotoItem?, isMutePlay: Boolean) {
        // No-op
    }

    override fun onPostImageClick(
        view: View?,
        messageVO: MessageVO<out MessageContent<*>>?,
        image: Image?,
        muteAll: Boolean,
        imageClickInfo: ImageClickInfo?
    ) {
        // No-op
    }

    override fun onMessageIdEvent(messageId: String?) {
        // No-op
    }

    override fun onPostVideoClick(
        view: View?,
        messageVO: MessageVO<out MessageContent<*>>?,
        property: RichTextElement.MediaProperty?,
        info: MediaInfo?
    ) {
        // No-op
    }

    override fun onFileClicked(messageId: String?, topicTabType: Int) {
        // No-op
    }

    override fun onViewText(view: View?, text: String?) {
        // No-op
    }

    override fun onViewToggle(view: View?, text: String?, isToggle: Boolean) {
        // No-op
    }

    override fun onViewDetailed(
        view: View?,
        title: String?,
        enabled: Boolean,
        type: Int,
        name: String?,
        userId: String?,
        liveStatus: Int,
        rejoinToken: String?
    ) {
        // No-op
    }

    /**
     * msgId is typed non-null, so Kotlin callers must supply an id even though the body reads
     * neither it nor the image list.
     */
    override fun onCardImageClick(
        imageView: View?,
        cardImags: List<Image>?,
        clickedImageItem: Image?,
        msgId: String
    ) {
        // No-op
    }

    override fun onMessageSelected(chatMessageVO: ThreadMessageVO<*>) {
        // No-op
    }

    override fun onShowTranslatePreview(messageId: String?) {
        // No-op
    }

    /**
     * Translation callbacks from here through onCardTranslateFeedBackClick do nothing: no original
     * text is shown, and no language switch or feedback is sent.
     */
    override fun onTranslateShowOriginClick(itemView: View, messageVO: MessageVO<MessageContent<*>>) {
        // No-op
    }

    override fun onSwitchTranslateMenuClick(view: View, targetLanguage: String?, messageId: String?) {
        // No-op
    }

    override fun onTranslateFeedbackClick(messageId: String?) {
        // No-op
    }

    override fun onCardTranslateMoreBtnClick(
        configBean: MessageCardVO<MessageContent<*>>?,
        view: View?,
        messageActionHandler: MessageActionHandler?
    ) {
        // No-op
    }

    override fun onOpenCellTranslateMoreBtnClick(
        content: MessageCardVO<MessageContent<*>>?,
        view: View?,
        messageActionHandler: MessageActionHandler?
    ) {
        // No-op
    }

    override fun onCardTranslateFeedBackClick(messageId: String?) {
        // No-op
    }

    /**
     * The callback is never called with data or an error, so code that continues only from that
     * callback does not continue; recallList is not forwarded anywhere.
     */
    override fun loadRecallList(
        chatId: String?,
        recallList: List<GroupRecallEntity>?,
        callback: IGetDataCallback<MutableList<GroupRecallEntity>>?
    ) {
        // No-op
    }

    override fun onReplyInThreadMergeForwardClick(
        threadId: String,
        messageId: String,
        autoTranslateLanguageByForward: String
    ) {
        // No-op
    }

    /**
     * No cancel or resend is issued for the id, whether it is null or not.
     */
    override fun onMessageCanceled(messageId: String?) {
        // No-op
    }

    override fun onMessageRetry(messageId: String?) {
        // No-op
    }

    override fun onThreadMergeForwardClick(messageId: String) {
        // No-op
    }

    /**
     * Shown and long-press events, with or without a position, are all dropped, so no menu opens
     * from a long press here.
     */
    override fun onThreadMessageShown(view: View?, threadMessageVO: ThreadMessageVO<out MessageContent<*>>?) {
        // No-op
    }

    override fun onThreadMessageShownAt(view: View?, threadMessageVO: ThreadMessageVO<out MessageContent<*>>?, position: Int) {
        // No-op
    }

    override fun onThreadMessageLongPress(view: View?, threadMessageVO: ThreadMessageVO<out MessageContent<*>>?) {
        // No-op
    }

    override fun onThreadMessageLongPressAt(view: View?, threadMessageVO: ThreadMessageVO<out MessageContent<*>>?, position: Int) {
        // No-op
    }

    override fun onFlagChanged(isSelected: Boolean) {
        // No-op
    }

    /**
     * The edited title and RichText content are discarded, so no retry of the edit takes place and
     * messageVersion is not compared.
     */
    override fun onRetryEditMessage(messageId: String, title: String, content: RichText, messageVersion: Int) {
        // No-op
    }

    override fun onReEdit(threadMessageVO: MessageVO<out MessageContent<*>>?) {
        // No-op
    }

    override fun onViewTextPair(view: View?, text: String?, value: String?) {
        // No-op
    }

    override fun onStringToggle(key: String?, value: String?, isToggle: Boolean) {
        // No-op
    }

    /**
     * Unlike loadRecallList, this takes no callback, so dropping the list leaves no caller
     * waiting.
     */
    override fun onRecallList(threadId: String?, recallList: List<GroupRecallEntity>?) {
        // No-op
    }

    /**
     * No upload is canceled and compressPath is not touched, so any compressed file stays where it
     * is.
     */
    override fun onCancelUploadClick(messageCid: String?, compressPath: String?) {
        // No-op
    }

    override fun onFolderClick(messageId: String, topicTabType: Int) {
        // No-op
    }

    override fun onPrepareAudioData(key: String?, messageId: String?, topicTabType: Int) {
        // No-op
    }

    /**
     * No sticker preload starts for the id.
     */
    override fun onTriggerStickerPreLoad(id: String, stickerContentVO: StickerContentVO) {
        // No-op
    }

    /**
     * Nothing is started or recorded for msgId, so no matching completion is awaited.
     */
    override fun onActionHandleAsyncStart(msgId: String) {
        // No-op
    }
}
