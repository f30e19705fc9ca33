/*
 * Shows a preview of a reply-in-thread conversation for a thread id passed in the launching
 * intent. initViewModel reads that id, gets an activity-scoped view model and observes its live
 * data. Preview states switch between the loading, error and result views. A Success builds the
 * message list and its cell presenter, and chat or chatter updates rebuild the title bar subtitle.
 * Most cell and action callbacks required by the implemented interfaces do nothing or return null,
 * empty or false. Stop and configuration-context calls pass through companion functions, which
 * reach the superclass through public bridge methods.
 */
package com.ss.android.lark.replyinthreadpreview

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.framework.utils.DevEnvUtil
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.biz.im.api.ChatterNameDisplayRule
import com.ss.android.lark.biz.im.api.message.provider.MessageContainerWidthProvider
import com.ss.android.lark.chat.base.view.vo.message.MessageBaseVO
import com.ss.android.lark.chat.base.view.vo.message.StickerContentVO
import com.ss.android.lark.chat.chatwindow.chat.message.listener.MediaClickListener
import com.ss.android.lark.chat.chatwindow.chat.v2.config.ChatV2Config
import com.ss.android.lark.chat.chatwindow.chat.v2.config.ChatV2Holder
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chat.entity.reaction.ReactionInfo
import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.chat.export.ui.message.MessageActionHandler
import com.ss.android.lark.chat.export.vo.MessageCardVO
import com.ss.android.lark.chat.export.vo.MessageContent
import com.ss.android.lark.chat.messagemenu.action.interceptor.MessageMenuInterceptor
import com.ss.android.lark.chat.model.AvatarVO
import com.ss.android.lark.chat.model.ChatMessageVO
import com.ss.android.lark.chat.model.MessageVO
import com.ss.android.lark.chat.utils.ScreenShotInterceptor
import com.ss.android.lark.chat.utils.ChatterNameHelper
import com.ss.android.lark.desktopmode.app.DesktopCompatFragment
import com.ss.android.lark.integrator.lancet.LancetHook
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.keyboard.event.KeyboardEventCenter
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.replyinthread.actions.ReplyInThreadCellHandler
import com.ss.android.lark.replyinthread.pages.ReplyInThreadPagePresenter
import com.ss.android.lark.replyinthread.view.ReplyInThreadAdapter
import com.ss.android.lark.replyinthread.view.cell.ReplyInThreadCellBinder
import com.ss.android.lark.replyinthread.view.cell.ReplyInThreadCellCallback
import com.ss.android.lark.threaddetail.ThreadDetailUIModel
import com.ss.android.lark.threaddetail.view.ThreadDetailItemAnimator
import com.ss.android.lark.threaddetail.view.action.ThreadDetailActionCallback
import com.ss.android.lark.threadpreview.base.BaseThreadDetailPreviewActivity
import com.ss.android.lark.threadpreview.base.ThreadIdViewModelFactory
import com.ss.android.lark.threadpreview.base.data.DataResult
import com.ss.android.lark.threadpreview.base.view.MoreMessagesDecoration
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.ui.CommonTitleBarConstants
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.widget.light.image.ImageClickInfo
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.recyclerview.hive.HiveHolder
import com.ss.android.lark.widget.richtext.Image
import com.ss.android.lark.widget.richtext.RichText
import com.ss.android.lark.widget.richtext.RichTextElement
import com.ss.android.lark.widget.span.MediaInfo
import com.ss.android.lark.replyinthread.actions.ReplyInThreadCellHandler.ReplyInThreadDependency
import com.suite.lark.component.logger.trace.ComponentLogger

/**
 * Acts as its own cell dependency, cell callback and action callback, so the handler and binder
 * created in initCellClickHandler call back into this activity.
 */
class ReplyInThreadPreviewActivity : BaseThreadDetailPreviewActivity(), ReplyInThreadDependency,
  ReplyInThreadCellCallback, ThreadDetailActionCallback {

  companion object Launcher {
    /**
     * Launches the preview for one thread. The extra key must match the one initViewModel reads,
     * because a missing extra leaves threadId as an empty string.
     */
    fun startActivity(context: Context, threadId: String) {
      val intent = Intent(context, ReplyInThreadPreviewActivity::class.java)
      intent.putExtra("key_thread_detail_id", threadId)
      context.startActivity(intent)
    }

    // Inflates the layout and reports the inflation time
    @JvmStatic
    fun inflateWithHook(inflater: LayoutInflater, resId: Int, root: ViewGroup?): View {
      // Takes the start time before inflating, so the reported duration covers only the inflate
      // call.
      val timeStart = System.currentTimeMillis()
      val mInflatedView = inflater.inflate(resId, root)
      LancetHook.onLayoutInflated(timeStart, resId, mInflatedView, inflater)
      return mInflatedView
    }

    // After stopping, forces a pre-draw dispatch when the enter transition optimizer is active
    @JvmStatic
    fun hookOnStop(thisActivity: ReplyInThreadPreviewActivity) {
      // Calls the superclass onStop through the bridge rather than onStop itself, which would
      // route back here without end. Android also requires the superclass onStop to run.
      thisActivity.superOnStop()
      // The extra pre-draw pass runs only when the optimizer has a context and the device is on
      // API 21 or later. Any failure is swallowed, so stopping still completes.
      if (EnterTransitionCrashOptimizer.getContext() != null) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          try {
            thisActivity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
          } catch (ignored: Throwable) {
          }
        }
      }
    }

    // Wraps the configuration context with the app language unless the language hook is off
    @JvmStatic
    fun hookCreateConfigurationContext(thisActivity: ReplyInThreadPreviewActivity, configuration: Configuration): Context {
      // Goes through the bridge for the same reason as hookOnStop: the overridden
      // createConfigurationContext routes back into this function.
      val context = thisActivity.superCreateConfigurationContext(configuration)
      // With the hook off, the plain configuration context is returned without tracking or
      // language wrapping.
      if (LanguageServiceImpl.isLanguageHookDisabled()) {
        return context
      }
      LanguageManager.getInstance().tracker.track("lancet_hook_create_configuration", context)
      ComponentLogger.markLocation("modules/biz/im/chat/", "ReplyInThreadPreviewActivity", "75")
      Log.i("LanguageHooker", "hook createConfigurationContext")
      return LanguageManager.getInstance().contextWrapper.wrap(context)
    }
  }

  /**
   * Set in bindView. initTitleBar and setTitleBarData use it, so they throw if they run before
   * bindView.
   */
  private lateinit var titleBar: CommonTitleBar

  /**
   * Looked up again on each setTitleBarData call, and stays null until the first chat or chatter
   * update.
   */
  private var subTitleTv: TextView? = null

  /**
   * Set from the launching intent in initViewModel, and reading it earlier throws. A missing extra
   * makes it empty rather than null.
   */
  lateinit var threadId: String

  /**
   * Created with the activity and kept across Success results. replyMessageList updates replace
   * its data, and initContentView reattaches it to the list.
   */
  var adapter: ReplyInThreadAdapter = ReplyInThreadAdapter()

  /**
   * Built with the thread id in initViewModel, before any observer or view setup uses it.
   */
  private lateinit var viewModel: ReplyInThreadPreviewViewModel

  /**
   * Holds the last name computed by setTitleBarData. It is empty while the chat, or the chatters a
   * P2P chat needs, are not loaded.
   */
  var chatName: String = ""

  /**
   * Built in initContentView with a listener that ignores changes, and replaced on each Success.
   */
  private var uiModel: ThreadDetailUIModel? = null

  /**
   * Built in initCellClickHandler from the cell presenter, and replaced together with it on each
   * Success.
   */
  private lateinit var cellClickHandler: ReplyInThreadCellHandler

  /**
   * Public bridge that lets the companion hook reach the superclass implementation, which it
   * cannot call with super.
   */
  fun superCreateConfigurationContext(configuration: Configuration): Context {
    return super.createConfigurationContext(configuration)
  }

  /**
   * Bridge for hookOnStop. Calling it skips the hook and runs only the superclass onStop.
   */
  fun superOnStop() {
    super.onStop()
  }

  /**
   * Every configuration context this activity creates goes through the language hook.
   */
  override fun createConfigurationContext(configuration: Configuration): Context {
    return hookCreateConfigurationContext(this, configuration)
  }

  /**
   * Calls the base binding first, then resolves the title bar this class configures.
   */
  override fun bindView() {
    super.bindView()
    titleBar = findViewById(R.id.thread_detail_preview_titlebar)
  }

  /**
   * Uses the default implementation from ReplyInThreadDependency.
   */
  override fun hasShowPanelOrSysKeyboard(): Boolean {
    return super<ReplyInThreadDependency>.hasShowPanelOrSysKeyboard()
  }

  override fun hidePanelOrSysKeyboard() {
    super<ReplyInThreadDependency>.hidePanelOrSysKeyboard()
  }

  /**
   * Reports no chatters to the cell handler. The cell presenter receives the chatters from the
   * view model instead.
   */
  override fun getSelfChatter(): Chatter? {
    return null
  }

  /**
   * The activity itself serves as the context, so this never returns null.
   */
  override fun getContext(): Context? {
    return this
  }

  override fun getP2pChatter(): Chatter? {
    return null
  }

  override fun getKeyboardEventCenter(): KeyboardEventCenter? {
    return super<ReplyInThreadDependency>.getKeyboardEventCenter()
  }

  override fun getMessageInfo(messageId: String): MessageInfo? {
    return null
  }

  /**
   * Returns a fresh listener on each call, so media taps in preview cells are ignored.
   */
  override fun getOnMediaClickListener(): MediaClickListener {
    return NoOpMediaClickListener()
  }

  override fun getOptionMap(): Map<String, String> {
    return emptyMap()
  }

  override fun getRootMsgRestrictedStatus(): Boolean {
    return false
  }

  /**
   * The handler and the binder share the same presenter. Binding attaches the cell renderers to
   * the shared adapter field.
   */
  private fun initCellClickHandler(presenter: ReplyInThreadPagePresenter) {
    cellClickHandler = ReplyInThreadCellHandler(presenter, threadDetailPreviewRv, this, MessageMenuInterceptor())
    ReplyInThreadCellBinder(presenter, cellClickHandler, this, false).bind(adapter)
  }

  fun initContentView() {
    // Runs on each Success. Each run replaces the layout manager, animator and adapter, and builds
    // a new presenter, handler and UI model.
    threadDetailPreviewRv.layoutManager = LinearLayoutManager(this@ReplyInThreadPreviewActivity, LinearLayoutManager.VERTICAL, false)
    // 关闭overscroll
    threadDetailPreviewRv.overScrollMode = View.OVER_SCROLL_NEVER
    // The cast below relies on ThreadDetailItemAnimator being a SimpleItemAnimator. Turning off
    // change animations makes updated items rebind in place instead of cross-fading.
    threadDetailPreviewRv.itemAnimator = ThreadDetailItemAnimator(threadDetailPreviewRv)
    (threadDetailPreviewRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
    // The footer decoration appears only above 15 replies: 16 replies add it, 15 do not. It is
    // added again on every run that passes the check.
    if (viewModel.replyCount > 15) {
      val decoration = MoreMessagesDecoration()
      decoration.setText(UIHelper.getString(R.string.Lark_IM_MoreMessagesViewInChat_Text))
      threadDetailPreviewRv.addItemDecoration(decoration)
    }
    adapter.setDebugMode(DevEnvUtil.isDebugMode(this))
    threadDetailPreviewRv.adapter = adapter

    // The cast throws if the shared ChatV2Holder config is of another type.
    val cellRenderPresenter = ReplyInThreadPagePresenter(this, ChatV2Holder.config as ChatV2Config, threadId, 0)
    cellRenderPresenter.setChat(viewModel.chat)
    // The chatters are taken as they are at this moment and may still be null. Later chatter
    // updates reach only the title bar, not this presenter.
    cellRenderPresenter.setSelfChatter(viewModel.selfChatterData.value)
    cellRenderPresenter.setP2pChatter(viewModel.p2pChatterData.value)
    cellRenderPresenter.setMessageContainerWidthProvider(object : MessageContainerWidthProvider {
      override fun provideContainerWidth(): Int? {
        // The width is read each time it is requested, not here, so it follows the root view's
        // layout and is 0 before the first layout pass.
        return rootView.width
      }
    })

    this.initCellClickHandler(cellRenderPresenter)

    uiModel = ThreadDetailUIModel(NoOpUIModelChangeListener())
  }

  fun initScreenshotSettings() {
    // Called on every chat update. Each call uses a new interceptor given the current chat, which
    // may be null.
    ScreenShotInterceptor(this, viewModel.chatData.value).intercept()
  }

  override fun initTitleBar() {
    titleBar.setLeftImageResource(CommonTitleBarConstants.ICON_BACK)
    // The back icon closes the preview.
    titleBar.setLeftClickListener {
      finish()
    }
  }

  override fun initViewModel() {
    // A missing extra yields an empty id instead of failing, and the factory then builds the view
    // model for that id.
    threadId = intent.getStringExtra("key_thread_detail_id") ?: ""
    // The provider scopes the view model to this activity, so it survives configuration changes
    // rather than being rebuilt with a new id.
    viewModel = ViewModelProvider(this, ThreadIdViewModelFactory(threadId)).get(ReplyInThreadPreviewViewModel::class.java)
    viewModel.normalThreadDetailPreviewData.observe(this, Observer {
      ComponentLogger.markLocation("modules/biz/im/chat/", "ReplyInThreadPreviewActivity\$initViewModel\$1", "105")
      Log.i(TAG, "ThreadDetailPreviewData is $it")
      // Each state hides the other states' views before showing its own. Idle leaves the screen
      // unchanged.
      when (it) {
        is DataResult.Error -> {
          val message = "ThreadDetailPreviewData failed: ${it.error.message}, threadId is $threadId"
          ComponentLogger.markLocation("modules/biz/im/chat/", "ReplyInThreadPreviewActivity\$initViewModel\$1", "108")
          Log.e(TAG, message, it.error)

          hideLoading()
          hideResult()
          showError(it.error)
        }
        is DataResult.Loading -> {
          hideError()
          hideResult()
          showLoading()
        }
        is DataResult.Success -> {
          // Content setup comes before showResult, so the list has its layout, adapter and cell
          // binders before the container becomes visible.
          initContentView()
          hideLoading()
          hideError()
          showResult(it.value.messages)
        }
        is DataResult.Idle -> {
        }
      }
    })

    // Each reply list goes straight to the adapter and replaces what it shows.
    viewModel.replyMessageList.observe(this, Observer {
      adapter.setData(it)
    })
    // The title depends on the chat, the self chatter and the p2p chatter together, so an update
    // to any of the three rebuilds it. Only chat updates redo the screenshot settings.
    viewModel.chatData.observe(this, Observer {
      setTitleBarData()
      initScreenshotSettings()
    })
    viewModel.p2pChatterData.observe(this, Observer {
      setTitleBarData()
    })
    viewModel.selfChatterData.observe(this, Observer {
      setTitleBarData()
    })
  }

  /**
   * This callback and the other empty ones ignore the event, so cell actions in the preview have
   * no effect here.
   */
  override fun onActionHandleAsyncStart(msgId: String) {
  }

  override fun loadPreviewData() {
    viewModel.loadPreviewData()
  }

  override fun onAddReaction(messageId: String?, reactionType: String?) {
  }

  override fun onMessageLayoutRefreshed(messageVO: MessageVO<*>) {
  }

  override fun onAddSticker(messageId: String) {
  }

  override fun onAtClick(view: View?, userId: String?, chatId: String?) {
  }

  override fun onAvatarClick(chatterId: String?) {
  }

  override fun onAvatarLongClick(avatarVO: AvatarVO?): Boolean {
    return false
  }

  override fun onFolderClick(messageId: String, topicTabType: Int) {
  }

  override fun onFileClicked(messageId: String?, topicTabType: Int) {
  }

  override fun onAvatarLongClick(chatterName: String?, chatterOriginName: String?, chatId: String?, isAnonymous: Boolean): Boolean {
    return false
  }

  override fun onShowMoreClick(messageId: String) {
  }

  override fun onCancelUploadClick(messageCid: String?, compressPath: String?) {
  }

  /**
   * Gives no audio message ids, whatever the start position.
   */
  override fun onGetAudioMessageCids(startPosition: Int): MutableList<String> {
    return mutableListOf()
  }

  override fun onChangePlayMode(messageId: String) {
  }

  override fun onImageClick(itemView: View?, locationInfo: ActivityTransitionLauncher.LocationInfo?, photoItem: PhotoItem?, isMutePlay: Boolean, isClickTranslated: Boolean, fromType: Int, sourceType: Message.SourceType?) {
  }

  override fun onEditClicked(selectPhotoItem: PhotoItem, isClickTranslated: Boolean) {
  }

  override fun onMessageCheckBoxClick(position: Int, chatMessageVO: ChatMessageVO<out MessageContent<*>>?) {
  }

  override fun onDeleteReaction(messageId: String?, reactionType: String?) {
  }

  override fun onDoubleClickMessage(chatMessageVO: ChatMessageVO<*>) {
  }

  override fun onMessageRead(messageId: String?) {
  }

  override fun onFileClick(messageId: String?) {
  }

  override fun onPreMediaClick(itemView: View?, photoItem: PhotoItem?, isMutePlay: Boolean) {
  }

  override fun onForwardMessage(message: Message) {
  }

  /**
   * Delegates to ReplyInThreadDependency's default implementation.
   */
  override fun changeMessageListScrollParam(z: Boolean) {
    super<ReplyInThreadDependency>.changeMessageListScrollParam(z)
  }

  override fun <T: MessageBaseVO<*>> onTranslate(itemView: View, hiveHolder: HiveHolder, translatableMessageVO: MessageVO<T>) {
  }

  override fun onPrepareAudio(audioKey: String?, messageId: String?) {
  }

  override fun onPrepareAudioData(key: String?, messageId: String?, topicTabType: Int) {
  }

  fun onClickToggleReferences(messageId: String, show: Boolean) {
  }

  override fun onReactionNameClicked(chatterId: String?) {
  }

  override fun onEditMessage(messageId: String, position: Int) {
  }

  fun onContinueUploadClick(messageCid: String?) {
  }

  override fun onPerformReaction(item: ChatMessageVO<out MessageContent<out Content>>, reactionKey: String, position: Int) {
  }

  override fun onMultiSelect(adapterPosition: Int) {
  }

  override fun onUrlPreviewCollapsed(messageId: String, isCollapsed: Boolean) {
  }

  override fun onReplyMessage(messageId: String) {
  }

  override fun onTranslateShowOriginClick(itemView: View, messageVO: MessageVO<MessageContent<*>>) {
  }

  fun onTranslateBtnClick(view: View?, chatMessageVO: ChatMessageVO<out MessageContent<*>>?) {
  }

  /**
   * Uses ThreadDetailActionCallback's default implementation, unlike most callbacks here, which
   * ignore their event.
   */
  override fun onTranslateFeedbackClick(messageId: String?) {
    super<ThreadDetailActionCallback>.onTranslateFeedbackClick(messageId)
  }

  override fun onShowTranslatePreview(messageId: String?) {
    super<ThreadDetailActionCallback>.onShowTranslatePreview(messageId)
  }

  override fun onSwitchTranslateMenuClick(view: View, targetLanguage: String?, messageId: String?) {
  }

  override fun onReactionMoreClicked(reactionInfos: MutableList<ReactionInfo>?, reactionType: String?) {
  }

  override fun onSaveFavorite(messageId: String) {
  }

  override fun onResendMessageClicked(position: Int) {
  }

  override fun onRetryEditMessage(messageId: String, title: String, content: RichText, messageVersion: Int) {
  }

  override fun onUrlClicked(messageId: String, url: String) {
  }

  override fun onShowSysKeyBoard() {}

  override fun onPostImageClick(view: View?, messageVO: MessageVO<out MessageContent<*>>?, image: Image?, isClickTranslated: Boolean, clickInfo: ImageClickInfo?) {
  }

  /**
   * Returns null, so callers see no hosting fragment.
   */
  override fun getFragment(): DesktopCompatFragment<*>? {
    return null
  }

  override fun onRetrySendMessage(messageId: String?) {
  }

  override fun onOpenCellTranslateMoreBtnClick(messageCardVO: MessageCardVO<MessageContent<*>>?, view: View?, action: MessageActionHandler?) {
  }

  override fun onUpdateMessageCell(messageId: String) {}

  /**
   * Routes through the companion hook, which runs the superclass onStop first.
   */
  override fun onStop() {
    hookOnStop(this)
  }

  override fun sendUserSignRequest(description: String?, sourceId: String?) {
  }

  override fun onRecallMessageClicked(recallUserId: String?) {
  }

  override fun onPostVideoClick(view: View?, messageVO: MessageVO<out MessageContent<*>>?, property: RichTextElement.MediaProperty?, info: MediaInfo?) {
  }

  override fun onTriggerStickerPreLoad(id: String, stickerContentVO: StickerContentVO) {
  }

  fun onUrlDetected(messageId: String) {}

  override fun onTransmitToChatTipClicked(context: Context, messageId: String?) {
  }

  override fun onReEdit(messageVO: MessageVO<out MessageContent<*>>?) {
  }

  override fun onCardTranslateMoreBtnClick(messageCardVO: MessageCardVO<MessageContent<*>>?, view: View?, action: MessageActionHandler?) {
  }

  override fun onCardTranslateFeedBackClick(messageId: String?) {
  }

  override fun onThreadMergeForwardClick(messageId: String) {

  }

  override fun onReplyInThreadMergeForwardClick(threadId: String, messageId: String, autoTranslateLanguageByForward: String) {

  }

  override fun onToggleAudioToTextClick(messageId: String, shown: Boolean) {

  }

  override fun onRecallMessageReEdit(position: Int) {
  }

  override fun onCardImageClick(imageView: View?, cardImags: MutableList<Image>?, clickedImageItem: Image?, msgId: String) {

  }

  fun setTitleBarData() {
    // Inflates a fresh title view with no parent on every call, then hands it to the title bar,
    // replacing the previous one.
    val titleView = inflateWithHook(LayoutInflater.from(this), R.layout.reply_in_thread_preview_titlebar, null)
    titleBar.setCustomTitleView(titleView)
    titleBar.setIsCenterAlways(true)

    // A solo chat uses the chat name. A P2P chat needs both chatters and names both, with the
    // thread owner first. Any other chat uses its name, and with no chat the result is an empty
    // string.
    fun findChatName(): String {
      if (viewModel.chatData.value != null) {
        return when {
          viewModel.chatData.value?.isSoloChat == true -> viewModel.chatData.value?.name ?: ""
          viewModel.chatData.value?.isP2PChat == true -> {
            if (viewModel.selfChatterData.value == null || viewModel.p2pChatterData.value == null) {
              ""
            } else {
              // 两个人单聊，显示“From XX 和 XX 的话题”
              val selfChatterName = ChatterNameHelper.format(viewModel.selfChatterData.value, ChatterNameDisplayRule.ALIAS_NICKNAME_NAME, true)
              val p2pChatterName = ChatterNameHelper.format(viewModel.p2pChatterData.value, ChatterNameDisplayRule.ALIAS_NICKNAME_NAME, true)
              // If the thread owner is the current user, user1 is the user's own name and user2 is
              // the other person's. Otherwise the order flips, so a thread started by the other
              // person lists that person first.
              val showTwoUsers = if (viewModel.threadTopic.ownerId == viewModel.selfChatterData.value?.id) {
                mutableMapOf(Pair("user1", selfChatterName), Pair("user2", p2pChatterName))
              } else {
                mutableMapOf(Pair("user1", p2pChatterName), Pair("user2", selfChatterName))
              }
              UIHelper.mustacheFormat(R.string.Lark_IM_Thread_FromUser1AndUser2Chat_Text2, showTwoUsers)
            }
          }
          else -> viewModel.chatData.value?.name ?: ""
        }
      }
      return ""
    }

    chatName = findChatName()
    // Resolved after setCustomTitleView above, and again on every call.
    subTitleTv = findViewById(R.id.thread_preview_subtitle_tv)
    val builder = SpannableStringBuilder(UIHelper.mustacheFormat(R.string.Lark_Chat_Thread_FromChat, "name", chatName))
    // Assumes the chat name ends the formatted text. With 20 formatted characters and a
    // 6-character name, the span covers 14 to 20. An empty name gives an empty span at the end.
    val start = builder.length - chatName.length
    val end = builder.length
    // INCLUSIVE_EXCLUSIVE means text inserted at the span start takes the link color, but text
    // appended after it does not.
    builder.setSpan(ChatNameSpan(this), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    subTitleTv?.text = builder
  }

  /**
   * Colors the chat name with the link color, resolved from the given context when the span is
   * constructed.
   */
  private class ChatNameSpan(context: Context): ForegroundColorSpan(UIUtils.getColor(context, R.color.text_link_normal))

  fun showResult(data: List<MessageInfo>) {
    /**
     * Shows the container first, then has the view model load its data and attach date lines to
     * the received messages.
     */
    threadDetailPreviewContainer.visibility = View.VISIBLE

    viewModel.loadData()
    viewModel.attachDateLine(data)
  }

  /**
   * Ignores processing updates, so nothing here tracks action progress.
   */
  fun onActionProcessing(msgId: String, srcEle: String, inProcessing: Boolean) {}
}
