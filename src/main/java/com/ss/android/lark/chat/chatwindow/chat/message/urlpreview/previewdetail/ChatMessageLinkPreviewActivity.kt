/*
 * Shows a full-screen preview of the messages behind a shared message link. Launcher.start packs
 * the token, message ids, preview id, chat info and url into the intent. onCreate binds views,
 * builds ChatPreviewViewModel from those extras and closes the screen at once if a required one is
 * missing. The view model's token LiveData builds the title bar and content fragment, and its
 * result LiveData switches between the loading, error and content states. The title bar background
 * comes from the chat avatar through onAvatarReady or onAvatarLoadFailed, and onStop and onDestroy
 * release shared audio players and message caches.
 */
package com.ss.android.lark.chat.chatwindow.chat.message.urlpreview.previewdetail

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.google.android.material.appbar.AppBarLayout
import com.norriren.component.universe_design.loading.LoadingDrawable
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.audio.AudioController
import com.ss.android.lark.audio.opus.AudioPlayer
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chat.chatpreview.dto.ChatPreviewResult
import com.ss.android.lark.chat.chatpreview.dto.EmptyResultError
import com.ss.android.lark.chat.chatpreview.dto.EnableOnTimeDelMsgStatusError
import com.ss.android.lark.chat.chatpreview.dto.HasOnTimeDelMsgError
import com.ss.android.lark.chat.chatpreview.dto.NoneChatError
import com.ss.android.lark.chat.chatwindow.chat.message.cache.warmup.MessageCacheWarmer
import com.ss.android.lark.chat.chatwindow.chat.message.cell.cache.MessageCellCache
import com.ss.android.lark.chat.core.dependency.ChatDependencyHolder
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.message.MessageLink
import com.ss.android.lark.chatwindow.view.hitpoint.ChatPreviewHitPoint
import com.ss.android.lark.export.api.ExportApi
import com.ss.android.lark.image.custom.ImageShowResult
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.ui.util.UIResourceHelper
import com.ss.android.lark.utils.StatusBarUtil
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.widget.light.layout.TextLayoutBuilder
import com.suite.lark.component.logger.trace.ComponentLogger

class ChatMessageLinkPreviewActivity : BaseFragmentActivity(), ExportApi {

    /**
     * Not private because TitleBarBackgroundTask reads its measured size and sets its background.
     */
    lateinit var titleBar: CommonTitleBar
    private lateinit var errorView: View
    private lateinit var errorImageView: ImageView
    private lateinit var errorTextView: TextView
    private lateinit var errorTitleTextView: TextView
    private lateinit var viewModel: ChatPreviewViewModel
    private lateinit var contentFragment: Fragment
    private lateinit var loadingView: View
    private lateinit var loadingIV: ImageView
    /**
     * Null until the first showLoading call, which creates it once; later calls reuse it.
     */
    private var loadingDrawable: LoadingDrawable? = null
    private lateinit var limitTipsView: View
    private lateinit var contentContainer: FrameLayout
    private lateinit var appBarLayout: AppBarLayout
    private lateinit var cornerBackgroundView: View

    companion object Launcher {
        /**
         * Each argument is stored under the extra key that initViewModel reads back. token,
         * previewId and previewUrl may be null here, but a null one makes the screen close itself
         * in onCreate.
         */
        fun start(
            context: Context,
            token: String?,
            msgIdList: ArrayList<String>,
            previewId: String?,
            chatInfo: MessageLink.ChatInfo?,
            previewUrl: String?
                 ) {
            context.startActivity(Intent(context, ChatMessageLinkPreviewActivity::class.java).apply {
                putExtra("token", token)
                putStringArrayListExtra("msg_id_list", msgIdList)
                putExtra("chat_info", chatInfo)
                putExtra("preview_id", previewId)
                putExtra("url", previewUrl)
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MessageCacheWarmer.warmUp(this)
        setContentView(R.layout.activity_chat_message_link_preview)
        // TAG is set before the view model exists, so the error log in the result observer always
        // has it.
        TAG = "ChatUrlPreviewActivity"
        // Views are bound before initViewModel because its observers and the error paths use them.
        bindView()
        initViewModel()
        // A missing required extra leaves no view model, so the screen closes.
        if (!::viewModel.isInitialized) {
            finish()
            return
        }
        // Starts the load. It is reached only when every required extra was present.
        viewModel.create()
    }

    private fun bindView() {
        cornerBackgroundView = findViewById(R.id.chat_preview_corner_background_view)
        appBarLayout = findViewById(R.id.app_bar_layout)
        titleBar = findViewById(R.id.chat_preview_title)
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
        // Each required extra returns early on null and leaves viewModel unset. An empty id list
        // is treated the same way.
        val token = intent.getStringExtra("token") ?: return
        val previewId = intent.getStringExtra("preview_id") ?: return
        val msgIdList = intent.getStringArrayListExtra("msg_id_list") ?: return
        if (msgIdList.isNullOrEmpty()) {
            return
        }
        val url = intent.getStringExtra("url") ?: return
        // The safe cast makes chatInfo null when the extra is absent or of another type. Chat info
        // is optional and only shapes the subtitle and event ids.
        val chatInfo = intent.getSerializableExtra("chat_info") as? MessageLink.ChatInfo
        // With this activity as owner, the provider returns the existing instance after a
        // configuration change, so the factory arguments only matter on first creation.
        viewModel = ViewModelProvider(this, ChatPreviewViewModelFactory(
            url, token, msgIdList, previewId, chatInfo?.chatId)).get(ChatPreviewViewModel::class.java)
        // Each emission rebuilds the title view and replaces the content fragment.
        viewModel.tokenLiveData.observe(this, Observer { url->
            initTitleBar(url, chatInfo)
            initContentView(url)
        })
        // Error hides the loading and limit tips views before choosing the error text. Idle
        // changes nothing. Success only hides loading and reveals the app bar and content
        // container.
        viewModel.result.observe(this, Observer {
            when {
                it is ChatPreviewResult.Error -> {
                    ComponentLogger.record(
                        "modules/biz/im/chat/",
                        "ChatMessageLinkPreviewActivity\$initViewModel\$2",
                        "179"
                                          )
                    Log.e(TAG, "ChatPreview failed: ${it.error.message}", it.error)
                    hideLoading()
                    hideLimitTipsView()
                    showError(it.error)
                }
                it is ChatPreviewResult.Loading -> {
                    showLoading()
                }
                it is ChatPreviewResult.Idle -> {
                }
                it is ChatPreviewResult.Success -> {
                    hideLoading()
                    showResult()
                }
            }
        })
    }

    /**
     * Without a chat name, the subtitle is a caption-colored source label that can't be clicked.
     * With a name, it is a link-colored name that opens the preview url.
     */
    fun initTitleBar(url: String, chatInfo: MessageLink.ChatInfo?) {
        val view = TitleBarViewFactory.createView(this)
        val titleView = view.findViewById<TextView>(R.id.id_title_bar_title)
        titleView.text = UIResourceHelper.getString(this, R.string.Lark_IM_MessageLink_ChatHistory_Title)

        val subTitleTitleView = view.findViewById<TextView>(R.id.id_title_bar_sub_title)
        val chatName = chatInfo?.chatName
        val previewUrl = intent?.getStringExtra("url")
        val msgIdList: ArrayList<String>? = intent?.getStringArrayListExtra("msg_id_list")
        if (chatName.isNullOrEmpty()) {
            val desc = when {
                // The bot check comes first, so a P2P bot chat gets the bot label whatever its
                // groupType. Anything that is neither a bot nor GROUP falls to the private-chat
                // label.
                chatInfo?.isP2PBot == true -> {
                    UIResourceHelper.getString(this, R.string.Lark_IM_MessageLinkFromBot_Text)
                }
                chatInfo?.groupType == Chat.Type.GROUP -> {
                    UIResourceHelper.getString(this, R.string.Lark_IM_MessageLinkFromGroupChat_Text)
                }
                else -> {
                    UIResourceHelper.getString(this, R.string.Lark_IM_MessageLinkFromPrivateChat_Text)
                }
            }
            subTitleTitleView.setTextColor(UIUtils.getColor(this, R.color.text_caption))
            subTitleTitleView.text = desc
            // Clears any listener set by an earlier token emission.
            subTitleTitleView.setOnClickListener(null)
        } else {
            val spannable = SpannableStringBuilder(
                UIHelper.mustacheFormat(R.string.Lark_IM_MessageLinkFromAllChat_Text,
                    "Chat", chatName)
            )
            // The span covers the last chatName.length characters. For example, with a
            // 15-character formatted text and the name "Team", it spans 11 to 15. It lands on the
            // name only when the name ends the formatted text.
            spannable.setSpan(
                ChatNameSpan(this),
                spannable.length - chatName.length,
                spannable.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            subTitleTitleView.text = spannable
            // The subtitle becomes clickable only when the url extra exists. A click opens that
            // url through the browser dependency and records a title-click event.
            if (previewUrl != null) {
                subTitleTitleView.setOnClickListener {
                    ChatDependencyHolder.getInstance().browserDependency.openUrl(
                        this@ChatMessageLinkPreviewActivity, previewUrl
                                                                                  )
                    ChatPreviewHitPoint.sendTitleClick("thread_title", chatInfo?.chatId, msgIdList)
                }
            }
        }
        // runCatching turns a null or unparsable url into a null scene instead of an exception.
        val sceneValue = runCatching { Uri.parse(previewUrl)?.getQueryParameter("scene") }.getOrNull()
        // The scene is compared with a fixed constant. The resulting flag only goes into the
        // preview-view event.
        val isSpecialScene = "YWlBbnN3ZXJTaGFyZQ==" == sceneValue
        ChatPreviewHitPoint.sendPreviewView(isSpecialScene,chatInfo?.chatId,msgIdList)
        // The title bar starts without a background and in immersive mode under a transparent
        // status bar. The avatar-derived background set later can then fill the status bar area.
        titleBar.setCustomTitleView(view)
        titleBar.setBackground(null)
        titleBar.setImmersive(true)
        StatusBarUtil.setTransparent(this)
    }

    /**
     * Uses one fixed color for both the title bar and the corner view so they still match without
     * an avatar.
     */
    fun onAvatarLoadFailed() {
        val defaultColor = resources.getColor(R.color.msg_menu_press)
        titleBar.setBackgroundColor(defaultColor)
        initCornerBackground(defaultColor)
    }

    fun onAvatarReady(drawable: ImageShowResult) {
        val bitmap = drawable.bitmap
        // Posted so the task runs after the title bar is laid out and its measured width and
        // height are set.
        titleBar.post(TitleBarBackgroundTask(bitmap, this))
    }

    fun initCornerBackground(color: Int) {
        cornerBackgroundView.setBackgroundColor(color)
    }

    /**
     * The url parameter is not used. The fragment receives every intent extra, and replace keeps a
     * single fragment in the container across repeated token emissions.
     */
    fun initContentView(url: String) {
        contentFragment = ChatMessageLinkPreviewFragment()
        contentFragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(
            R.id.chat_preview_content_view, contentFragment).commit()
        hideLimitTipsView()
    }

    fun showResult() {
        appBarLayout.visibility = View.VISIBLE
        contentContainer.visibility = View.VISIBLE
    }

    fun showLoading() {
        loadingView.visibility = View.VISIBLE
        if (loadingDrawable == null) {
            loadingDrawable = LoadingDrawable(this)
            loadingDrawable?.setColorSchemeColors(
                UIResourceHelper.getColor(
                    this, R.color.primary_pri_500
                                  )
                                                 )
            loadingIV.setImageDrawable(loadingDrawable)
        }
        loadingDrawable?.start()
    }

    fun hideLoading() {
        loadingView.visibility = View.GONE
        // Stops the animation so it does not keep running while hidden.
        loadingDrawable?.stop()
    }

    fun showError(throwable: Throwable) {
        errorView.visibility = View.VISIBLE
        // Empty results and missing chats show only text. The two self-destruct errors show a
        // no-access illustration with a title. Any other throwable shows the generic retry message
        // with the default image.
        when (throwable) {
            is EmptyResultError, is NoneChatError -> {
                // The title view is left untouched here, so it keeps whatever state it had before.
                errorImageView.visibility = View.GONE
                errorTextView.text = getString(R.string.Lark_ForwardPreviewNoMessages_Empty)
            }
            is EnableOnTimeDelMsgStatusError -> {
                val title = getString(R.string.Lark_IM_SelfDestructOn_Title)
                setOnTimeDelMsgErrorView(title)
            }
            is HasOnTimeDelMsgError -> {
                val title = getString(R.string.Lark_IM_ContainsSelfDestruct_Desc)
                setOnTimeDelMsgErrorView(title)
            }
            else -> {
                errorImageView.visibility = View.VISIBLE
                errorTextView.text = getString(R.string.Lark_Legacy_FailedtoLoadTryLater)
            }
        }
    }

    /**
     * Shared by both self-destruct errors. Only the title differs; the description text is the
     * same.
     */
    private fun setOnTimeDelMsgErrorView(title: String) {
        errorImageView.visibility = View.VISIBLE
        errorImageView.setImageResource(R.drawable.illustration_empty_neutral_no_access)
        errorTitleTextView.visibility = View.VISIBLE
        errorTitleTextView.text = title
        errorTextView.text = getString(R.string.Lark_IM_SelfDestructOn_Desc)
    }

    fun hideLimitTipsView() {
        limitTipsView.visibility = View.GONE
    }

    private class ChatNameSpan constructor(context: Context) :
        ForegroundColorSpan(UIUtils.getColor(context, R.color.text_link_normal))

    /**
     * Releases process-wide caches and audio players held while messages were shown.
     */
    override fun onDestroy() {
        super.onDestroy()
        TextLayoutBuilder.clearCache()
        MessageCellCache.clear()
        ChatDependencyHolder.getInstance().chatDependency.releaseChatResources()
        AudioController.obtain(this)?.release()
        AudioPlayer.getInstance().release()
    }
    override fun onStop() {
        super.onStop()
        // Stops playback as soon as the screen is no longer visible.
        AudioPlayer.getInstance().stop()

        // Flush pending pre-draw callbacks once the activity is stopped
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any exception from the forced pre-draw pass is swallowed so onStop itself does
                // not throw.
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Returns the platform context unchanged when the language hook is disabled. Otherwise it
     * reports and logs the hook, then returns the language-wrapped context.
     */
    override fun createConfigurationContext(configuration: Configuration): Context {
        val originalContext = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.isHookDisabled()) {
            return originalContext
        } else {
            LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", originalContext)
            ComponentLogger.record(
                "modules/biz/im/chat/",
                "ChatMessageLinkPreviewActivity",
                "75"
                               )
            Log.i("LanguageHooker", "hook createConfigurationContext")
            return LanguageManager.getInstance().getContextWrapper().wrap(originalContext)
        }
    }
}
