package com.ss.android.lark.threadwindow.view.listener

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
import com.ss.android.lark.widget.light.model.ImageClickInfo
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.richtext.Image
import com.ss.android.lark.widget.richtext.RichText
import com.ss.android.lark.widget.richtext.RichTextElement
import com.ss.android.lark.widget.span.MediaInfo

/**
 * What a thread list's message cells report to their window: taps on people, images, media,
 * files and cards, translation, recall, retry and re-edit, reactions, selection and exposure.
 */
interface ThreadWindowListener {
    fun getOptionMap() : Map<String, String>
    fun onMessagePosition(messageVO: ThreadMessageVO<out MessageContent<*>>?, position: Int)
    fun clearAll()
    fun onReactionsUpdated(reactionInfoList: List<ReactionInfo>?, messageId: String?)
    fun onAtClick(view: View?, userId: String?, chatId: String?)
    fun onImageClick(itemView: View?, locationInfo: ActivityTransitionLauncher.LocationInfo?, photoItem: PhotoItem?, isMutePlay: Boolean, isClickTranslated: Boolean, fromType: Int, sourceType: Message.SourceType?)
    fun onPreMediaClick(itemView: View?, photoItem: PhotoItem?, isMutePlay: Boolean)
    fun onPostImageClick(view: View?, messageVO: MessageVO<out MessageContent<*>>?, image: Image?, muteAll: Boolean, imageClickInfo: ImageClickInfo?)
    fun onMessageIdEvent(messageId: String?)
    fun onPostVideoClick(view: View?, messageVO: MessageVO<out MessageContent<*>>?, property: RichTextElement.MediaProperty?, info: MediaInfo?)
    fun onFileClicked(messageId: String?, topicTabType: Int)
    fun onViewText(view: View?, text: String?)
    fun onViewToggle(view: View?, text: String?, isToggle: Boolean)
    fun onViewDetailed(view: View?, title: String?, enabled: Boolean, type: Int, name: String?, userId: String?, liveStatus: Int, rejoinToken: String?)
    fun onCardImageClick(imageView: View?, cardImags: List<Image>?, clickedImageItem: Image?, msgId: String)
    fun onMessageSelected(chatMessageVO: ThreadMessageVO<*>)
    fun onShowTranslatePreview(messageId: String?)
    fun onTranslateShowOriginClick(itemView: View, messageVO: MessageVO<MessageContent<*>>)
    fun onSwitchTranslateMenuClick(view: View, targetLanguage: String?, messageId: String?)
    fun onTranslateFeedbackClick(messageId: String?)
    fun onCardTranslateMoreBtnClick(configBean: MessageCardVO<MessageContent<*>>?, view: View?, messageActionHandler: MessageActionHandler?)
    fun onOpenCellTranslateMoreBtnClick(content: MessageCardVO<MessageContent<*>>?, view: View?, messageActionHandler: MessageActionHandler?)
    fun onCardTranslateFeedBackClick(messageId: String?)
    fun loadRecallList(chatId: String?, recallList: List<GroupRecallEntity>?, callback: IGetDataCallback<MutableList<GroupRecallEntity>>?)
    fun onReplyInThreadMergeForwardClick(threadId: String, messageId: String, autoTranslateLanguageByForward: String)
    fun onMessageCanceled(messageId: String?)
    fun onMessageRetry(messageId: String?)
    fun onThreadMergeForwardClick(messageId: String)
    fun onThreadMessageShown(view: View?, threadMessageVO: ThreadMessageVO<out MessageContent<*>>?)
    fun onThreadMessageShownAt(view: View?, threadMessageVO: ThreadMessageVO<out MessageContent<*>>?, position: Int)
    fun onThreadMessageLongPress(view: View?, threadMessageVO: ThreadMessageVO<out MessageContent<*>>?)
    fun onThreadMessageLongPressAt(view: View?, threadMessageVO: ThreadMessageVO<out MessageContent<*>>?, position: Int)
    fun onFlagChanged(isSelected: Boolean)
    fun onRetryEditMessage(messageId: String, title: String, content: RichText, messageVersion: Int)
    fun onReEdit(threadMessageVO: MessageVO<out MessageContent<*>>?)
    fun onViewTextPair(view: View?, text: String?, value: String?)
    fun onStringToggle(key: String?, value: String?, isToggle: Boolean)
    fun onRecallList(threadId: String?, recallList: List<GroupRecallEntity>?)
    fun onCancelUploadClick(messageCid: String?, compressPath: String?)
    fun onFolderClick(messageId: String, topicTabType: Int)
    fun onPrepareAudioData(key: String?, messageId: String?, topicTabType: Int)
    fun onTriggerStickerPreLoad(id: String, stickerContentVO: StickerContentVO)
    fun onActionHandleAsyncStart(msgId: String)
}
