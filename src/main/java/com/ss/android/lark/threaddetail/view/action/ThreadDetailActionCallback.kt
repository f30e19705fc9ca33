package com.ss.android.lark.threaddetail.view.action

import android.content.Context
import android.view.View
import com.ss.android.lark.chat.base.view.vo.message.StickerContentVO
import com.ss.android.lark.chat.chatwindow.chat.message.listener.OnMediaClickListener
import com.ss.android.lark.chat.entity.reaction.ReactionInfo
import com.ss.android.lark.chat.export.ui.message.MessageActionHandler
import com.ss.android.lark.chat.export.vo.MessageCardVO
import com.ss.android.lark.chat.export.vo.MessageContent
import com.ss.android.lark.chat.model.ChatMessageVO
import com.ss.android.lark.chat.model.MessageVO
import com.ss.android.lark.widget.light.image.ImageClickInfo
import com.ss.android.lark.widget.richtext.Image
import com.ss.android.lark.widget.richtext.RichText
import com.ss.android.lark.widget.richtext.RichTextElement
import com.ss.android.lark.widget.span.MediaInfo

/** What the actions on a thread's messages (reactions, media, translation, sending, cards) ask of their page. */
interface ThreadDetailActionCallback : OnMediaClickListener {
    fun getOptionMap(): Map<String, String>

    fun onActionHandleAsyncStart(msgId: String)

    fun onAddReaction(messageId: String?, reactionType: String?)

    fun onDeleteReaction(messageId: String?, reactionType: String?)

    fun onReactionNameClicked(chatterId: String?)

    fun onReactionMoreClicked(reactionInfos: MutableList<ReactionInfo>?, reactionType: String?)

    fun onMessageLayoutRefreshed(messageVO: MessageVO<*>)

    fun onUpdateMessageCell(messageId: String)

    fun onFolderClick(messageId: String, topicTabType: Int)

    fun onFileClicked(messageId: String?, topicTabType: Int)

    fun onFileClick(messageId: String?)

    fun onAvatarLongClick(chatterName: String?, chatterOriginName: String?, chatId: String?, isAnonymous: Boolean): Boolean

    fun onShowMoreClick(messageId: String)

    fun onGetAudioMessageCids(startPosition: Int): MutableList<String>

    fun onPrepareAudio(audioKey: String?, messageId: String?)

    fun onPrepareAudioData(key: String?, messageId: String?, topicTabType: Int)

    fun onMessageCheckBoxClick(position: Int, chatMessageVO: ChatMessageVO<out MessageContent<*>>?)

    fun onDoubleClickMessage(chatMessageVO: ChatMessageVO<*>)

    fun onUrlPreviewCollapsed(messageId: String, isCollapsed: Boolean)

    fun onTranslateShowOriginClick(itemView: View, messageVO: MessageVO<MessageContent<*>>)

    /** Pages without translation feedback keep this: the tap does nothing. */
    fun onTranslateFeedbackClick(messageId: String?) {
    }

    /** Pages without a translation preview keep this: the tap does nothing. */
    fun onShowTranslatePreview(messageId: String?) {
    }

    fun onSwitchTranslateMenuClick(view: View, targetLanguage: String?, messageId: String?)

    fun onResendMessageClicked(position: Int)

    fun onRetrySendMessage(messageId: String?)

    fun onRetryEditMessage(messageId: String, title: String, content: RichText, messageVersion: Int)

    fun onRecallMessageClicked(recallUserId: String?)

    fun onRecallMessageReEdit(position: Int)

    fun onReEdit(messageVO: MessageVO<out MessageContent<*>>?)

    fun onShowSysKeyBoard()

    fun onPostImageClick(view: View?, messageVO: MessageVO<out MessageContent<*>>?, image: Image?, isClickTranslated: Boolean, clickInfo: ImageClickInfo?)

    fun onPostVideoClick(view: View?, messageVO: MessageVO<out MessageContent<*>>?, property: RichTextElement.MediaProperty?, info: MediaInfo?)

    fun onCardImageClick(imageView: View?, cardImags: MutableList<Image>?, clickedImageItem: Image?, msgId: String)

    fun onOpenCellTranslateMoreBtnClick(messageCardVO: MessageCardVO<MessageContent<*>>?, view: View?, action: MessageActionHandler?)

    fun onCardTranslateMoreBtnClick(messageCardVO: MessageCardVO<MessageContent<*>>?, view: View?, action: MessageActionHandler?)

    fun onCardTranslateFeedBackClick(messageId: String?)

    fun sendUserSignRequest(description: String?, sourceId: String?)

    fun onTriggerStickerPreLoad(id: String, stickerContentVO: StickerContentVO)

    fun onTransmitToChatTipClicked(context: Context, messageId: String?)

    fun onThreadMergeForwardClick(messageId: String)

    fun onReplyInThreadMergeForwardClick(threadId: String, messageId: String, autoTranslateLanguageByForward: String)
}
