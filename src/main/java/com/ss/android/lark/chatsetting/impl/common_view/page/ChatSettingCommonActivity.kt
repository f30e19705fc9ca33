/*
 * Shows a chat settings screen built from pieces. The intent extras pick a page config, and that
 * config supplies a top piece, a title piece and sections of item keys. Registered setting item
 * providers turn those keys into pieces, which are stacked in a scrolling wrapper. A view model is
 * created from the same extras; it pushes the chat into the root group's data store and can ask
 * the page to close. When a piece changes state, one restyle of the wrapper is posted to the main
 * handler, and an item key named in the intent is scrolled to and clicked after the first frame.
 */
package com.ss.android.lark.chatsetting.impl.common_view.page

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.biz.im.api.chat.setting.SettingBasePiece
import com.ss.android.lark.biz.im.api.chat.setting.SettingItemProvider
import com.ss.android.lark.biz.im.api.extension.ImExtensionType
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chatsetting.impl.common_view.base.CustomizeLinearPieceGroup
import com.ss.android.lark.chatsetting.impl.common_view.base.SettingItemStyleHelper
import com.ss.android.lark.chatsetting.impl.common_view.base.SettingSectionNamePiece
import com.ss.android.lark.chatsetting.impl.group.ownership.page.GroupOwnershipPageConfig
import com.ss.android.lark.chatsetting.impl.group.ownership.page.ScrollViewPiece
import com.ss.android.lark.chatsetting.impl.setting.common.SettingPageConfig
import com.ss.android.lark.chatsetting.impl.setting.group.GroupMemberSettingPageConfig
import com.ss.android.lark.chatsetting.impl.setting.group.GroupSettingPageConfig
import com.ss.android.lark.chatsetting.impl.setting.p2p.P2pChatSettingPageConfig
import com.ss.android.lark.chatsetting.impl.setting.p2p.P2pSettingPageConfig
import com.ss.android.lark.im.base.ImExtensionRegistry
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.piece.core.PieceManager
import com.ss.android.lark.piece.layout.LinearPieceGroup
import com.ss.android.lark.piece.resource.PieceResources
import com.suite.lark.component.logger.trace.ComponentLogger

class ChatSettingCommonActivity : BaseFragmentActivity() {
    /**
     * Chosen in setupViewModel from the page type extra. It stays uninitialized when the activity
     * has no extras and finishes early.
     */
    private lateinit var pageConfig: ChatSettingPageConfig
    private var startScrollItem: SettingBasePiece<*>? = null
    /**
     * Item key requested through the scroll_to_item extra, where 0 means none.
     * generateSettingItemsWrapperPiece resets it to 0 after the first piece built for that key, so
     * only one piece becomes startScrollItem.
     */
    private var startScrollItemPiece: Int = 0

    private lateinit var viewModel: ChatSettingViewModel
    val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Root vertical group filling the screen. onCreate adds the top, title and scroll pieces to it
     * before contentView builds its view.
     */
    val pieceGroup: LinearPieceGroup by lazy {
        LinearPieceGroup(LinearLayout.VERTICAL).setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setBackground(PieceResources.getColor(R.color.bg_base, this)) as LinearPieceGroup
    }
    /**
     * Its arguments are the same extras bundle that setupViewModel reads.
     */
    private val pieceManager: PieceManager by lazy {
        PieceManager.PieceManagerBuilder(pieceGroup, this).setActivity(this).setArguments(intent?.extras).build()
    }
    private val contentView: View by lazy {
        pieceGroup.createView(this)
    }
    /**
     * First accessed in onCreate, after pageConfig is set and startScrollItemPiece holds the
     * requested key. Building it earlier would fail on the uninitialized config or miss the scroll
     * target.
     */
    val settingItemsWrapperPiece: CustomizeLinearPieceGroup by lazy {
        generateSettingItemsWrapperPiece()
    }

    private val chatObserver = Observer<Chat> {
        dispatchChat(it)
    }
    private val closePageObserver = Observer<Boolean> {
        finishOnRequest(it)
    }
    val updateSettingItemStyleCallback = Runnable {
        SettingItemStyleHelper.updateStyle(settingItemsWrapperPiece)
    }
    private val pieceCallback = object : SettingBasePiece.Callback {
        override fun onPieceStateChanged(piece: SettingBasePiece<*>) {
            onPieceChanged(piece)
        }
    }

    private fun dispatchChat(chat: Chat) {
        // Replaces any earlier chat stored under the Chat class in the root group's shared data
        // store.
        pieceGroup.getDataStore().putByClass(Chat::class.java, chat)
    }

    private fun finishOnRequest(finish: Boolean?) {
        if (finish == true) {
            finish()
        }
    }

    /**
     * Removing before posting merges changes: if three pieces change within one main loop pass,
     * only one restyle runs afterwards.
     */
    private fun onPieceChanged(piece: SettingBasePiece<*>) {
        handler.removeCallbacks(updateSettingItemStyleCallback)
        handler.post(updateSettingItemStyleCallback)
    }

    private fun setupViewModel() {
        val arguments = intent?.extras
        if (arguments == null) {
            finish()
            return
        }
        // A missing type defaults to 2, the group settings config, and any unknown value falls
        // back to the same config.
        pageConfig = when (arguments.getInt("current_page_type", 2)) {
            0 -> P2pChatSettingPageConfig()
            1 -> P2pSettingPageConfig()
            2 -> GroupSettingPageConfig()
            3 -> GroupMemberSettingPageConfig()
            4 -> GroupOwnershipPageConfig()
            5 -> SettingPageConfig()
            else -> GroupSettingPageConfig()
        }
        // The view model gets the extras before its live data is observed, and the page config is
        // set up last.
        viewModel = ViewModelProvider(this).get(ChatSettingViewModel::class.java)
        viewModel.onCreate(arguments)
        viewModel.getChatLiveData().observe(this, chatObserver)
        viewModel.getClosePageLiveData().observe(this, closePageObserver)
        pageConfig.setup(arguments)
    }

    /**
     * When the language hook is enabled, the base context is recorded and then returned wrapped by
     * the language manager; otherwise it is returned unchanged.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context: Context = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getContextRecorder().record("lancet_hook_create_configuration", context)
        ComponentLogger.recordCall("modules/biz/im/chatsetting/","ChatSettingCommonActivity","75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    fun generateSettingItemsWrapperPiece(): CustomizeLinearPieceGroup {
        // 把정보段落的content们都加入这个wrapper
        val settingItemsWrapperPiece = CustomizeLinearPieceGroup(LinearLayout.VERTICAL).apply {
            // 设置wrapper的padding与margin
            this.setupMargins(this@ChatSettingCommonActivity, 16, 0, 16, 60)
        }

        // 遍历정보段落
        pageConfig.getSections().forEach {
            // Each section adds its title piece first, then its item pieces, in the order the
            // config gives.
            val sectionNamePiece = SettingSectionNamePiece(it.getTitle())
            settingItemsWrapperPiece.addPiece(sectionNamePiece)

            // 获取该段落下的content分别对应的piece
            // 将这一段落的piece统一放到一个list里
            val sectionPiecesList = ArrayList<SettingBasePiece<*>>()
            it.getItemKeys().forEach { contentKey ->
                val key = contentKey.toInt()
                // Every registered provider that supports a key creates its own piece. A key
                // supported by two providers therefore yields two pieces, and an unsupported key
                // yields none.
                ImExtensionRegistry.getExtensions(ImExtensionType.CHAT_SETTING_ITEM, SettingItemProvider::class.java).forEach { provider ->
                    if (provider.isSupported(key)) {
                        val itemPiece = provider.createPiece(key)
                        sectionPiecesList.add(itemPiece)
                        // Example: with scroll_to_item 7, the first piece created for key 7
                        // becomes the scroll target, and the reset to 0 stops later matches.
                        if (startScrollItemPiece == key) {
                            startScrollItem = itemPiece
                            startScrollItemPiece = 0
                        }
                    }
                }
            }

            // The callback is set here so that later state changes trigger the merged restyle.
            sectionPiecesList.forEach { piece ->
                piece.setCallback(pieceCallback)
                settingItemsWrapperPiece.addPiece(piece)
            }
        }

        // 更新item的样式
        SettingItemStyleHelper.updateStyle(settingItemsWrapperPiece)

        return settingItemsWrapperPiece
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so that pieces managed by pieceManager receive the results too.
        pieceManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorResource(R.color.bg_base)
        setupViewModel()
        // setupViewModel finishes without extras and leaves pageConfig unset, so the rest of the
        // setup is skipped.
        if (!::pageConfig.isInitialized) {
            return
        }
        // 설정页面顶部piece
        pageConfig.getTopPiece()?.also {
            pieceGroup.addPiece(it)
        }
        // 滚动到对应的item
        startScrollItemPiece = intent?.getIntExtra("scroll_to_item", 0) ?: 0
        pieceGroup.addPiece(pageConfig.getTitlePiece())
                        .addPieceWithLayoutParams(ScrollViewPiece().setBackground(PieceResources.getColor(R.color.bg_base, this))
                                .addPiece(settingItemsWrapperPiece),
                            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The view is created only here, after all top-level pieces have been added to the group.
        setContentView(contentView)
        pieceManager.start()
        startScrollItem?.also { item ->
            // 等下一帧后再延迟滚动到该item并触发其点击
            val view = item.getView()
            // Waits one animation frame so the item has been laid out before its position is read.
            ViewCompat.postOnAnimation(view, ScrollToItemRunnable(view, this, item))
        }
    }

    override fun onDestroy() {
        // Drops any pending restyle so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        if (::viewModel.isInitialized) {
            viewModel.getClosePageLiveData().removeObserver(closePageObserver)
            viewModel.getChatLiveData().removeObserver(chatObserver)
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        pageConfig.onPageResume()
    }

    override fun onStop() {
        super.onStop()
        // While the transition helper holds a context, pending pre-draw listeners are dispatched
        // once on stop, and any throwable from them is ignored.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ignored: Throwable) {

                }

            }

        }
    }

    companion object
}
