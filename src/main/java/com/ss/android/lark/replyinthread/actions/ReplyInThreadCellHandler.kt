/*
 * Connects the message list of the reply-in-thread page to the shared message menu. The handler
 * implements MessageMenuHost, so a MessageMenuPresenter built over it can show, mask and position
 * a menu for a long-pressed cell. When the presenter needs an action context, createMessageAction
 * builds a ReplyInThreadCellAction. That action answers each menu item's questions by forwarding
 * to the handler's ReplyInThreadDependency and ChatContext. Keyboard state, reactions and scroll
 * locking also pass straight through to the dependency, so the page that supplies it owns the real
 * behaviour.
 */
package com.ss.android.lark.replyinthread.actions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.lark.biz.im.extension.message_action.ActionContext
import com.ss.android.lark.biz.im.extension.message_action.KeyedMessageActionInterceptor
import com.ss.android.lark.chat.api.ChatApi
import com.ss.android.lark.chat.base.view.menu.MenuWindow
import com.ss.android.lark.chat.base.view.menu.MessageMenuView
import com.ss.android.lark.chat.base.view.vo.message.TranslatableVO
import com.ss.android.lark.chat.chatwindow.biz.component.messagelist.render.cell.ChatContext
import com.ss.android.lark.chat.chatwindow.chat.menu.ChatMessageMenuView
import com.ss.android.lark.chat.chatwindow.chat.menu.MenuDependency
import com.ss.android.lark.chat.chatwindow.chat.menu.dependency.EditDependency
import com.ss.android.lark.chat.chatwindow.chat.menu.dependency.ForwardDependency
import com.ss.android.lark.chat.chatwindow.chat.menu.dependency.MediaDependency
import com.ss.android.lark.chat.chatwindow.chat.menu.dependency.MultiSelectDependency
import com.ss.android.lark.chat.chatwindow.chat.message.listener.OnMediaClickListener
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.chat.entity.message.MessageInfo
import com.ss.android.lark.chat.export.entity.message.Content
import com.ss.android.lark.chat.export.entity.message.ExportMessageInfo
import com.ss.android.lark.chat.export.vo.MessageCardVO
import com.ss.android.lark.chat.export.vo.MessageContent
import com.ss.android.lark.chat.message.menu.items.ReactionMenuItem
import com.ss.android.lark.chat.message.menu.items.StickerMenuItem
import com.ss.android.lark.chat.message.menu.items.TranslateMenuItem
import com.ss.android.lark.chat.message.menu.v2.MessageMenuHost
import com.ss.android.lark.chat.message.menu.v2.MessageMenuPresenter
import com.ss.android.lark.chat.messagemenu.provider.common.MessageMenuProvider
import com.ss.android.lark.chat.utils.MessageMaskHelper
import com.ss.android.lark.chat.vo.AbsMessageVO
import com.ss.android.lark.chat.vo.ChatMessageVO
import com.ss.android.lark.desktopmode.app.DesktopCompatFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.keyboard.event.KeyboardEventCenter
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.recyclerview.hive.HiveCell
import com.ss.android.lark.widget.recyclerview.hive.HiveCellHandler
import com.ss.android.lark.widget.recyclerview.hive.HiveGroupCell
import com.ss.android.lark.widget.recyclerview.hive.HiveGroupHolder
import com.ss.android.lark.widget.recyclerview.hive.HiveHolder

/**
 * Build one handler per message list. menuPresenter is created during construction with this
 * handler as its host, so for the handler's lifetime the presenter shares its recyclerView and
 * chatContext.
 */
class ReplyInThreadCellHandler(val chatContext: ChatContext,
                               private val recyclerView: RecyclerView,
                               val dependency: ReplyInThreadDependency,
                               private val messageAction: KeyedMessageActionInterceptor?
) : MessageMenuHost,
        HiveCellHandler<ChatMessageVO<out MessageContent<out Content>>> {

    /**
     * Presenter that shows and tracks the menu. handleCellMenu and isMenuVisible are the only
     * calls into it here, and it calls back into the MessageMenuHost overrides below.
     */
    private val menuPresenter = MessageMenuPresenter<ChatMessageVO<*>>(chatContext, this, recyclerView)

    /**
     * Single interface the hosting page implements. It merges every menu-item dependency so one
     * object can back both the host callbacks and each ReplyInThreadCellAction. Members with
     * default bodies are optional: left alone, the keyboard is reported as hidden and hide or
     * scroll requests do nothing.
     */
    interface ReplyInThreadDependency: ForwardDependency,
            EditDependency,
            MultiSelectDependency,
            MediaDependency,
            MenuDependency,
            ReactionMenuItem.ReactionDependency,
            StickerMenuItem.StickerDependency,
            TranslateMenuItem.TranslateDependency,
            MessageMenuProvider.ProviderDependency,
            ReplyMenuProvider.ReplyDependency {

        // Must return non-null whenever a menu action asks for the host fragment, because
        // ReplyInThreadCellAction.getHostFragment casts the result to Fragment with a non-null
        // cast.
        fun getFragment(): DesktopCompatFragment<*>?

        fun getP2pChatter(): Chatter?

        fun getSelfChatter(): Chatter?

        fun getRootMsgRestrictedStatus(): Boolean

        // Reached through performReaction, which passes the item, key and source type unchanged.
        fun onPerformReaction(item: ChatMessageVO<out MessageContent<out Content>>,
                              reactionKey: String,
                              fromType: Int)

        // Looked up by message id on every read of ReplyInThreadCellAction.messageInfo. A null
        // result makes getMessage and getExportMessageInfo return null.
        fun getMessageInfo(messageId: String): MessageInfo?

        fun changeMessageListScrollParam(allowScroll: Boolean) {

        }

        fun hasShowPanelOrSysKeyboard() = false

        fun hidePanelOrSysKeyboard() {

        }

        fun getKeyboardEventCenter(): KeyboardEventCenter? = null

        // Target of the reply menu item: ReplyInThreadCellAction.onReplyClicked forwards its
        // message id here.
        fun onReplyMessage(messageId: String)

    }

    override fun getHandlerName(): String {
        return "ReplyInThreadCellClickHandler"
    }

    /**
     * Wraps the optional interceptor in a one-element list. A null interceptor yields null, not an
     * empty list.
     */
    override fun getActionInterceptors(): List<KeyedMessageActionInterceptor>? {
        return messageAction?.let { listOf(messageAction) }
    }

    override fun getMenuOffset(): Int {
        return 0
    }

    override fun isKeyboardShowing(): Boolean {
        return dependency.hasShowPanelOrSysKeyboard()
    }

    override fun hideKeyboard() {
        dependency.hidePanelOrSysKeyboard()
    }

    override fun getKeyboardCenter(): KeyboardEventCenter? {
        return dependency.getKeyboardEventCenter()
    }

    override fun performReaction(item: ChatMessageVO<*>,
                                 reactionKey: String,
                                 fromType: Int) {
        dependency.onPerformReaction(item, reactionKey, fromType)
    }

    override fun showSelectedMask(hiveHolder: HiveHolder) {
        // Cells whose layout has no selected_message_mask view are skipped silently.
        val mask = hiveHolder.rootView.findViewById<View>(R.id.selected_message_mask) ?: return
        // The mask is shown only while the global MessageMaskHelper singleton has not hidden
        // masks. Hiding below is unconditional, so a mask shown earlier is always cleared.
        if (!MessageMaskHelper.getInstance().isMaskHidden()) {
            mask.visibility = View.VISIBLE
        }
    }

    /**
     * Lets the menu lock or unlock list scrolling through the page's dependency.
     */
    override fun setMessageListScrollable(allowScroll: Boolean) {
        dependency.changeMessageListScrollParam(allowScroll)
    }

    override fun hideSelectedMask(hiveHolder: HiveHolder) {
        val mask = hiveHolder.rootView.findViewById<View>(R.id.selected_message_mask) ?: return
        mask.visibility = View.GONE
    }

    /**
     * The menu is positioned against the whole cell root view.
     */
    override fun getMenuAnchorView(hiveHolder: HiveHolder): View {
        return hiveHolder.rootView
    }

    override fun onItemSelected(item: ChatMessageVO<*>) {
        //don't need
    }

    fun onCellClicked(cell: HiveCell<*, *>,
                      hiveHolder: HiveHolder,
                      item: ChatMessageVO<out MessageContent<out Content>>) {
    }

    /**
     * Entry point for a long press. It hands the cell to the presenter, casting the item to the
     * AbsMessageVO type that showMenu expects, and returns whatever showMenu reports.
     */
    fun handleCellMenu(hiveCell: HiveCell<*, out HiveHolder>, hiveHolder: HiveHolder, item: ChatMessageVO<out MessageContent<out Content>>): Boolean {
        return menuPresenter.showMenu(hiveCell, hiveHolder, item as AbsMessageVO<out MessageContent<out Content>>)
    }

    fun isMenuVisible(): Boolean {
        return menuPresenter.isShowing()
    }

    /**
     * Permission is decided per chat, not per message: item is ignored, and the result comes only
     * from chatContext.canOperateMessage().
     */
    override fun canOperate(item: ChatMessageVO<*>): Boolean {
        return chatContext.canOperateMessage()
    }

    /**
     * Builds a fresh action context each time it is called. flag is passed through unchanged and
     * later read back through getFlag.
     */
    override fun createMessageAction(hiveCell: HiveCell<*, *>, hiveHolder: HiveHolder, item: ChatMessageVO<*>, flag: Boolean): ActionContext {
        return ReplyInThreadCellAction(hiveCell, hiveHolder, this, item,
                flag, chatContext)
    }

    /**
     * Every message gets the same stateless factory, so all menus on this page use
     * ChatMessageMenuView.
     */
    override fun getViewFactory(item: ChatMessageVO<*>): MessageMenuView.Factory {
        return MenuViewFactory
    }

    private object MenuViewFactory : MessageMenuView.Factory {
        override fun create(parent: MenuWindow<*>.Params): MessageMenuView {
            return ChatMessageMenuView(parent)
        }
    }

    /**
     * Per-menu action context. The constructor casts hiveCell and hiveHolder to the group types
     * the base class needs, so callers must pass a HiveGroupCell and a HiveGroupHolder. Most
     * overrides delegate to handler.dependency.
     */
    class ReplyInThreadCellAction(hiveCell: HiveCell<*, *>?,
                                  hiveHolder: HiveHolder?,
                                  private val handler: ReplyInThreadCellHandler,
                                  private val item: ChatMessageVO<*>,
                                  private val flag: Boolean,
                                  chatContext: ChatContext)
        : ReplyInThreadMenuAction(hiveCell as HiveGroupCell<*, *>, hiveHolder as HiveGroupHolder, chatContext) {

        /**
         * item must also be a MessageCardVO. The cast runs on each call, not at construction.
         */
        override fun getMessageVO(): MessageCardVO<*> {
            return item as MessageCardVO<*>
        }
        override fun getMessage(): Message? {
            return messageInfo?.message
        }
        override fun getExportMessageInfo(): ExportMessageInfo? {
            // The MessageInfo is exposed as ExportMessageInfo through a cast, so any non-null info
            // from the dependency must implement that type. A null value passes through.
            return messageInfo as ExportMessageInfo?
        }
        override fun getPeerChatter(): Chatter? {
            return handler.dependency.getP2pChatter()
        }
        override fun getCurrentChatter(): Chatter? {
            return handler.dependency.getSelfChatter()
        }
        override fun isRootMessageRestricted(): Boolean {
            return handler.dependency.getRootMsgRestrictedStatus()
        }
        override fun getHostFragment(): Fragment {
            return handler.dependency.getFragment() as Fragment
        }
        override fun getFlag(): Boolean {
            return flag
        }
        override fun getChatContext(): ChatContext {
            return handler.chatContext
        }
        /**
         * Computed getter: each access asks the dependency again, so getMessage and
         * getExportMessageInfo see the latest info rather than a snapshot taken when the menu
         * opened.
         */
        private val messageInfo: MessageInfo?
            get() = handler.dependency.getMessageInfo(item.getMessageId())
        /**
         * T is inferred at the call site and forwarded to ChatContext.getApi.
         */
        override fun <T: ChatApi> getChatApi(): T {
            return handler.chatContext.getApi()
        }
        override fun onSaveFavorite(messageId: String) {
            handler.dependency.onSaveFavorite(messageId)
        }
        override fun onAddSticker(messageId: String) {
            handler.dependency.onAddSticker(messageId)
        }
        override fun getOnMediaClickListener(): OnMediaClickListener? {
            return handler.dependency.getOnMediaClickListener()
        }
        override fun onChangePlayMode(messageId: String) {
            handler.dependency.onChangePlayMode(messageId)
        }
        override fun onForwardMessage(message: Message) {
            handler.dependency.onForwardMessage(message)
        }
        override fun onEditMessage(messageId: String, position: Int) {
            handler.dependency.onEditMessage(messageId, position)
        }
        override fun onMultiSelect(adapterPosition: Int) {
            handler.dependency.onMultiSelect(adapterPosition)
        }
        override fun onEditClicked(selectPhotoItem: PhotoItem, isClickTranslated: Boolean) {
            handler.dependency.onEditClicked(selectPhotoItem, isClickTranslated)
        }
        override fun <T: TranslatableVO<*>> onTranslate(itemView: View, hiveHolder: HiveHolder, translatableMessageVO: AbsMessageVO<T>) {
            handler.dependency.onTranslate(itemView, hiveHolder, translatableMessageVO)
        }
        override fun onToggleAudioToTextClick(messageId: String, shown: Boolean) {
            handler.dependency.onToggleAudioToTextClick(messageId, shown)
        }
        /**
         * The reply item's callback is named onReplyClicked here but onReplyMessage on the page's
         * dependency.
         */
        override fun onReplyClicked(messageId: String) {
            handler.dependency.onReplyMessage(messageId)
        }

    }
}
