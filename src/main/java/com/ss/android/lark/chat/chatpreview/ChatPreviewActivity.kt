/*
 * Hosts a read-only preview of one chat, chosen from the "chat" extra, by picking a thread or
 * normal view model and fragment and reacting to the view model's LiveData. The view model's
 * chatInfo stream builds the title bar and installs the content fragment. Its result stream drives
 * four states: idle, loading spinner, success (content shown, secure-window flag updated) and
 * error (one of several messages). Thread chats also get a header coloured from the chat avatar,
 * and both the profile and member-list entry points are wrapped in the shared throttled runner. On
 * destroy several shared caches are cleared.
 */
package com.ss.android.lark.chat.chatpreview

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.google.android.material.appbar.AppBarLayout
import com.norriren.component.universe_design.loading.LoadingDrawable
import com.ss.android.lark.LarkServiceHolder
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chat.api.chatpreview.BasicChatInfo
import com.ss.android.lark.chat.api.chatpreview.ChatId
import com.ss.android.lark.chat.chatpreview.dto.ChatPreviewResult
import com.ss.android.lark.chat.chatpreview.dto.EmptyResultError
import com.ss.android.lark.chat.chatpreview.dto.EnableOnTimeDelMsgStatusError
import com.ss.android.lark.chat.chatpreview.dto.HasOnTimeDelMsgError
import com.ss.android.lark.chat.chatpreview.dto.NoneChatError
import com.ss.android.lark.chat.chatpreview.dto.VisiblePosition
import com.ss.android.lark.chat.chatpreview.throttle.ThrottledRunner
import com.ss.android.lark.chat.chatwindow.chat.message.cell.cache.MessageCellCache
import com.ss.android.lark.chat.chatwindow.chat.message.urlpreview.UrlPreviewCache
import com.ss.android.lark.chat.chatwindow.chat.message.cache.warmup.MessageCacheWarmer
import com.ss.android.lark.chat.core.service.ChatCoreService
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.utils.ChatDrawableUtils
import com.ss.android.lark.chat.utils.ChatRestrictUtils
import com.ss.android.lark.dto.chat.ProfileSource
import com.ss.android.lark.export.api.ChatPreviewExportApi
import com.ss.android.lark.image.ImageLoader
import com.ss.android.lark.image.api.SimpleTarget
import com.ss.android.lark.image.custom.BitmapResource
import com.ss.android.lark.image.entity.AvatarImage
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.threadwindow.ThreadBitmapUtils
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.ui.IActionTitlebar
import com.ss.android.lark.ui.util.UIResourceHelper
import com.ss.android.lark.utils.StatusBarUtil
import com.ss.android.lark.chatwindow.view.ChatWindowViews
import com.ss.android.lark.widget.light.layout.TextLayoutBuilder
import com.suite.lark.platform.component.widget_biz_userstatus.UserStatusLinearLayout

class ChatPreviewActivity : BaseFragmentActivity(), ChatPreviewExportApi {

    companion object {
        /**
         * Stores the chat info under "chat" and the position as its enum ordinal (for
         * VisiblePosition.END, its ordinal int), and initViewModel reads the chat back via
         * getSerializableExtra; the whole extras bundle is later handed to the content fragment,
         * which receives both values.
         */
        fun start(context: Context, chatInfo: BasicChatInfo, visiblePosition: VisiblePosition = VisiblePosition.END) {
            val intent = Intent(context, ChatPreviewActivity::class.java)
            intent.putExtra("chat", chatInfo)
            intent.putExtra("visible_position", visiblePosition.ordinal)
            context.startActivity(intent)
        }
    }

    lateinit var titleBar: CommonTitleBar

    private lateinit var cornerBackgroundView: View

    private lateinit var appBarLayout: AppBarLayout

    private lateinit var contentContainer: FrameLayout

    private lateinit var loadingView: View

    private lateinit var loadingIV: ImageView

    private lateinit var errorView: View

    private lateinit var errorImageView: ImageView

    private lateinit var errorTextView: TextView

    private lateinit var errorTitleTextView: TextView

    private lateinit var limitTipsView: View

    /**
     * Created lazily on the first showLoading and then reused, so repeated Loading results restart
     * one drawable instead of stacking new ones; hideLoading only stops it if it exists.
     */
    private var loadingDrawable: LoadingDrawable?= null
    private lateinit var contentFragment: Fragment
    private lateinit var viewModel: ChatPreviewViewModel<*, *>

    /**
     * Shared by the title click and the member-list action so both go through the same runner tied
     * to this activity's lifecycleScope.
     */
    @JvmField
    val debouncer = ThrottledRunner(lifecycleScope)

    /**
     * Order matters: views must be bound before initViewModel, because its observers touch those
     * views, and the view model must exist before create() and loadData() are called on it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MessageCacheWarmer.warmUp(this)
        setContentView(R.layout.activity_chat_preview)
        // Assigned after setContentView, so every log line written by the observers below uses
        // this tag.
        TAG = "ChatPreview"
        bindView()
        initViewModel()
        viewModel.create()
        loadData()
    }

    /**
     * The caches cleared here are static singletons, so rows built for this preview are dropped
     * once the activity is gone; the chat dependency from ChatCoreService is released too.
     */
    override fun onDestroy() {
        super.onDestroy()
        TextLayoutBuilder.clearCache()
        MessageCellCache.clear()
        UrlPreviewCache.clear()

        val cacheManager = ChatCoreService.getInstance().getChatDependency()
        cacheManager.release()
    }

    private fun bindView() {
        cornerBackgroundView = findViewById(R.id.chat_preview_corner_background_view)
        appBarLayout = findViewById(R.id.app_bar_layout)
        titleBar = this.findViewById(R.id.chat_preview_title)
        limitTipsView = findViewById(R.id.chat_preview_limit_tips_tv)
        contentContainer = findViewById(R.id.chat_preview_content_view)
        loadingView = findViewById(R.id.chat_preview_loading)
        loadingIV = findViewById(R.id.chat_preview_loading_img)
        errorView = findViewById(R.id.chat_preview_error)
        errorImageView = findViewById(R.id.chat_preview_error_img)
        errorTextView = findViewById(R.id.chat_preview_error_tips_dec)
        errorTitleTextView = findViewById(R.id.chat_preview_error_tips_title)
    }

    private fun initViewModel() {
        // A missing or wrongly typed "chat" extra turns into null through the safe cast, which
        // finishes the activity and returns without assigning viewModel.
        val chatInfo: BasicChatInfo? = this.intent.getSerializableExtra("chat") as? BasicChatInfo
        if (chatInfo == null) {
            this.finish()
            return
        }
        // The class chosen here must match what ChatPreviewViewModelFactory builds for this
        // chatInfo; isThread likewise selects the fragment type in initContentView.
        val viewModelClazz = if (chatInfo.isThread) {
            ThreadPreviewViewModel::class.java
        } else {
            NormalPreviewViewModel::class.java
        }
        viewModel = ViewModelProvider(this, ChatPreviewViewModelFactory(chatInfo)).get(viewModelClazz)

        // Each chatInfo emission rebuilds the custom title view and replaces the content fragment.
        viewModel.chatInfo.observe(this, Observer {
            initTitleBar(it)
            initContentView(it)
        })

        viewModel.result.observe(this, Observer {
            Log.i(TAG, "ChatPreview result: $it")
            when (it) {
                is ChatPreviewResult.Idle -> {
                    //Idle
                }
                is ChatPreviewResult.Loading -> {
                    showLoading()
                }
                is ChatPreviewResult.Success -> {
                    // On success the spinner is stopped, the secure flag is set from the loaded
                    // chat, and the app bar and content are shown; the limit tips view is hidden
                    // only when limitTips is empty, and its visibility is otherwise left as it is.
                    val chat = it.data.chat
                    Log.i(TAG, "ChatPreview success: (chatId: ${chat.id}, chatMode: ${chat.chatMode}, " +
                            "isP2P: ${chat.isP2PChat})")
                    hideLoading()
                    initRestrictMode(chat)
                    showResult()
                    if (it.data.limitTips.isEmpty()) {
                        hideLimitTipsView()
                    }
                }
                is ChatPreviewResult.Error -> {
                    // Errors also hide the limit tips, then showError picks the message from the
                    // error's type.
                    Log.e(TAG, "ChatPreview failed: ${it.error.message}", it.error)
                    hideLoading()
                    hideLimitTipsView()
                    showError(it.error)
                }
            }
        })
    }

    private fun loadData() {
        viewModel.loadData()
    }

    fun initTitleBar(b: BasicChatInfo) {
        val ctx: Context = this
        // The title view is built per call; the subtitle and user-status layout are always hidden,
        // and the status icon shows only for P2P chats.
        val titleView: View = ChatWindowViews.createTitleCenterView(ctx, b.isThread, false)
        val titleTv: TextView = titleView.findViewById(R.id.group_name)
        val subTitleTv: TextView = titleView.findViewById(R.id.group_num)
        val statusImg: ImageView = titleView.findViewById(R.id.setting_iv)
        titleTv.text = b.title
        titleTv.visibility = VISIBLE
        subTitleTv.visibility = GONE
        statusImg.visibility = if (b.isP2P) VISIBLE else GONE

        val userStatusLayout: UserStatusLinearLayout = titleView.findViewById(R.id.user_status_layout)
        userStatusLayout.visibility = GONE
        // Clicks pass through the throttled runner before opening the profile, so rapid taps share
        // the runner's control.
        titleView.setOnClickListener {
            debouncer.throttle {
                startProfile(b)
            }
        }
        titleBar.setCustomTitleView(titleView)
        // Clearing the background and going immersive with a transparent status bar lets a thread
        // header bitmap, set later, show behind the status bar.
        titleBar.background = null
        titleBar.setImmersive(true)
        StatusBarUtil.setTransparent(this)

        //群聊的人数入口
        if (!b.isP2P) {
            // Group chats only: the member icon is tinted icon_n1 here, and thread chats re-tint
            // the same drawable white in initThreadHeader.
            var drawable = AppCompatResources.getDrawable(ctx, R.drawable.ic_svg_memeber_group)
            drawable?.setTint(resources.getColor(R.color.icon_n1))
            titleBar.addAction(object : IActionTitlebar.DefaultAction(drawable) {
                override fun performAction(view: View?) {
                    super.performAction(view)
                    debouncer.throttle {
                        val id = b.chatId
                        // Only a ChatId.ID carries an id the member navigator can take; UnloadChat
                        // and NoneChat only log an error.
                        if (id is ChatId.ID) {
                            LarkServiceHolder.getDependency().groupMemberNavigator.startGroupMember(
                                this@ChatPreviewActivity,
                                id.id,
                                b.isThread,
                                true
                            )
                        } else {
                            Log.e(TAG, "failed to start GroupMemberActivity")
                        }
                    }
                }
            })

            if (b.isThread) {
                initThreadHeader(b, drawable)
            }
        }


    }

    /**
     * Turns the title bar text and back icon white, then loads the chat avatar as a bitmap to
     * become the header background.
     */
    private fun initThreadHeader(b: BasicChatInfo, drawable: Drawable?) {
        val textColor = resources.getColor(R.color.white)
        titleBar.setMainTitleColor(textColor)
        titleBar.setSubTitleColor(textColor)
        if (b.isThread) {
            val colorFilter = PorterDuffColorFilter(resources.getColor(R.color.white), PorterDuff.Mode.SRC_IN)
            titleBar.getLeftDrawable().colorFilter = colorFilter
        }
        drawable?.setTint(resources.getColor(R.color.white))


        val target = b.chatId
        // Any chatId that is not ChatId.ID is passed to the avatar builder as the literal "-2".
        val chatId =  if (target is ChatId.ID) {
            target.id
        } else {
            "-2"
        }

        // The same 32 is used for the avatar request size, the placeholder size and the override,
        // so the loaded bitmap is requested as 32×32.
        val panelSize = 32
        val avatarImage: AvatarImage = AvatarImage.Builder.obtain(b.avatarKey, chatId, panelSize, panelSize).build()

        val width = panelSize
        val height = panelSize
        val ompPlaceholderDrawable = ChatDrawableUtils.getHolderDrawable(this, width, height, 16)

        ImageLoader.with(this)
                .asBitmap()
                .load(avatarImage)
                .placeholder(ompPlaceholderDrawable)
                .override(width, height)
                .into(object : SimpleTarget<Any?>() {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onAvatarLoadFailed()
                    }

                    // Anything other than a BitmapResource is handled the same as a failed load,
                    // so the header always gets either a bitmap or the fallback colour.
                    override fun onResourceReady(resource: Any) {
                        if (resource !is BitmapResource) {
                            onAvatarLoadFailed()
                            return
                        }
                        onAvatarReady(resource)
                    }
                })
    }

    fun onAvatarReady(drawable: BitmapResource) {
        val bitmap = drawable.bitmap
        // Posted so the resize uses the title bar's measured size after layout; before layout
        // measuredWidth and measuredHeight can still be 0.
        titleBar.post {
            val resized = ThreadBitmapUtils.resize(bitmap, titleBar.measuredWidth, titleBar.measuredHeight, false)
            titleBar.setBackground(BitmapDrawable(resources, resized))
            // The corner view takes the colour of the bottom-left pixel of the resized bitmap; for
            // a resized height of 160 that is getPixel(0, 159), so the area under the header
            // continues its colour.
            val cornerBackgroundColor = resized.getPixel(0, resized.height - 1)
            initCornerBackground(cornerBackgroundColor)
        }
    }

    fun onAvatarLoadFailed() {
        // Both the title bar and the corner view get msg_menu_press, keeping the two areas the
        // same colour on failure.
        val defaultColor = resources.getColor(R.color.msg_menu_press)
        titleBar.setBackgroundColor(defaultColor)
        initCornerBackground(defaultColor)
    }

    fun initCornerBackground(color: Int) {
        cornerBackgroundView.setBackgroundColor(color)
    }

    fun startProfile(b: BasicChatInfo) {
        // The when is exhaustive over the three ChatId cases: ID uses its id, UnloadChat becomes
        // "-2" and NoneChat becomes "-1".
        var chatId = when (val id = b.chatId) {
            is ChatId.ID -> id.id
            is ChatId.UnloadChat -> "-2"
            is ChatId.NoneChat -> "-1"
        }
        // The profile is opened with source "chat_preview", source type 1, and the P2P chatter id
        // and type from the chat info.
        LarkServiceHolder.getDependency().profileNavigator.startProfile(this,
                ProfileSource.Builder()
                        .chatId(chatId)
                        .source("chat_preview")
                        .sourceType(1)
                        .chatterId(b.p2pChatterId)
                        .chatterType(b.chatterType)
                        .build())
    }

    fun initContentView(b: BasicChatInfo)  {
        // A new fragment is created on every chatInfo emission, and replace() drops any earlier
        // one in chat_preview_content_view.
        this.contentFragment = if (b.isThread) {
            ThreadPreviewFragment()
        } else {
            NormalChatPreviewFragmentV2()
        }
        // The fragment reads the same extras the activity was started with, including "chat" and
        // "visible_position".
        contentFragment.arguments = this.intent.extras

        supportFragmentManager.beginTransaction()
            .replace(R.id.chat_preview_content_view, contentFragment)
            .commit()
        hideLimitTipsView()
    }

    fun showResult() {
        appBarLayout.visibility = VISIBLE
        contentContainer.visibility = VISIBLE
    }

    /**
     * errorTitleTextView is made visible only on the self-destruct paths; the other paths leave it
     * as it is.
     */
    fun showError(error: Throwable) {
        errorView.visibility = VISIBLE
        when {
            // Empty results and NoneChat share one empty-state text and hide the error image.
            error is EmptyResultError ||  error is NoneChatError -> {
                errorImageView.visibility = GONE
                errorTextView.text = getString(R.string.Lark_ForwardPreviewNoMessages_Empty)
            }
            error is EnableOnTimeDelMsgStatusError -> {
                setOnTimeDelMsgErrorView(getString(R.string.Lark_IM_SelfDestructOn_Title))
            }
            error is HasOnTimeDelMsgError -> {
                setOnTimeDelMsgErrorView(getString(R.string.Lark_IM_ContainsSelfDestruct_Desc))
            }
            else -> {
                errorImageView.visibility = VISIBLE
                errorTextView.text = getString(R.string.Lark_Legacy_FailedtoLoadTryLater)
            }
        }
    }

    fun initRestrictMode(chat: Chat) {
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays; it is cleared
        // again for unrestricted chats, since the same window can receive several Success results.
        if (ChatRestrictUtils.isRestricted(chat)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    fun showLoading() {
        loadingView.visibility = VISIBLE
        // The first call builds the drawable with the primary_fill_default colour and attaches it
        // to loadingIV; later calls just restart the stored drawable.
        val drawable = loadingDrawable ?: LoadingDrawable(this).also {
            it.setColorSchemeColors(UIResourceHelper.getColor(this, R.color.primary_fill_default))
            loadingIV.setImageDrawable(it)
            loadingDrawable = it
        }
        drawable.start()
    }

    /**
     * Both self-destruct errors show the no-access illustration and share one description; only
     * the title text differs.
     */
    private fun setOnTimeDelMsgErrorView(errorText: String) {
        errorImageView.visibility = VISIBLE
        errorImageView.setImageResource(R.drawable.illustration_empty_neutral_no_access)
        errorTitleTextView.visibility = VISIBLE
        errorTitleTextView.text = errorText
        errorTextView.text = getString(R.string.Lark_IM_SelfDestructOn_Desc)
    }

    fun hideLoading() {
        loadingView.visibility = GONE
        loadingDrawable?.stop()
    }

    fun hideLimitTipsView() {
        limitTipsView.visibility = GONE
    }

    override fun onStop() {
        super.onStop()
        // Runs only when EnterTransitionCrashOptimizer has a context and on API 21 or above; it
        // forces one pre-draw dispatch on the decor view's observer, and any Throwable from it is
        // ignored.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                val vto = window.decorView.viewTreeObserver
                vto.dispatchOnPreDraw()
            } catch (throwable: Throwable) {
            }
        }
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When the language hook is disabled the plain configuration context is returned;
        // otherwise the hook is reported to the monitor and the context is wrapped by the
        // LanguageManager's wrapper.
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookMonitor().onHook("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }
}
