/*
 * Shows the mention picker as a bottom sheet inside this activity and returns the chosen entries
 * to the caller as the activity result. onCreate reads the init data from the intent, builds a
 * MentionPanel with this activity as its MentionView, and sets up a sheet behavior that starts
 * hidden; setContent, show and dismiss then drive the sheet. The panel's data listener keeps
 * `mentioned` current, and once the sheet reaches the hidden state, realDismiss converts those
 * items through getSelectedData into SearchBaseInfo results and finishes.
 */
package com.ss.android.lark.member_manage.impl.mention

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.norriren.framework.utils.CollectionUtils
import com.norriren.framework.utils.KeyboardUtils
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.biz.im.api.ChatterNameDisplayRule
import com.ss.android.lark.chat.entity.chatter.ChatChatter
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.utils.ChatterNameUtils
import com.ss.android.lark.im.sdk.service.ImServices
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.forsetiutils.ForsetiFlags
import com.suite.lark.component.logger.trace.ComponentLogger
import com.ss.android.lark.log.Log
import com.ss.android.lark.member_manage.impl.atselector.bean.AtSelectInitData
import com.ss.android.lark.member_manage.impl.mention.dto.AllPeopleMention
import com.ss.android.lark.member_manage.impl.mention.dto.ChatterMention
import com.ss.android.lark.member_manage.impl.mention.dto.MentionItem
import com.ss.android.lark.member_manage.impl.mention.dto.MentionPanelParams
import com.ss.android.lark.member_manage.impl.mention.dto.SearchMention
import com.ss.android.lark.member_manage.impl.mention.others.CustomBottomSheetBehavior
import com.ss.android.lark.member_manage.impl.mention.view.MentionDataListener
import com.ss.android.lark.member_manage.impl.mention.view.MentionPagerListener
import com.ss.android.lark.member_manage.impl.mention.view.MentionPanel
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import com.ss.android.lark.search.dto.info.SearchChatterInfo
import com.ss.android.lark.utils.IdUtils
import com.ss.android.lark.utils.UIHelper

import java.io.Serializable

class IMMentionActivity : BaseFragmentActivity(), MentionView {
    companion object {
    }

    /**
     * Fraction of the real screen height given to the sheet content, e.g. the default 0.8 on a
     * 2400 px screen gives 1920 px.
     */
    private var mentionViewHeightPercent = 0f
    /**
     * Assigned only in setContent; show and the tap detector read it, so both need setContent to
     * have run first.
     */
    lateinit var mentionView: View
    private var isInterruptAtAll = false
    private lateinit var chatId: String
    /**
     * Replaced on every panel data change; while null, getSelectedData returns an empty list. Its
     * order decides the order of the returned results.
     */
    var mentioned: List<MentionItem>? = null
    private lateinit var mentionPanel: MentionPanel
    lateinit var behavior: CustomBottomSheetBehavior<ViewGroup>
    lateinit var rootView: CoordinatorLayout
    private lateinit var container: ViewGroup
    /**
     * Unless the skip flag is set, the new configuration context is recorded and wrapped by
     * LanguageManager, so contexts built here go through the same language handling.
     */
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.shouldSkipLanguageHook()) return context
        LanguageManager.getInstance().getTracker().record("lancet_hook_create_configuration", context)
        ComponentLogger.logLocation("modules/biz/im/group-member-manage/", "IMMentionActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    /**
     * Lets the layout extend under the status bar and makes the bar transparent, except when the
     * hook flag is on and the window context's class is named "MainActivity", where it only logs a
     * message and a stack trace.
     */
    private fun initTransparentStatusBar() {
        window?.let {
            // 内容布局延伸到状态栏下方
            it.decorView.run {
                // OR-ing keeps any flags already set on the decor view.
                systemUiVisibility =
                        systemUiVisibility or View.SYSTEM_UI_FLAG_LAYOUT_STABLE.or(
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        )
            }
            val simpleName = it.context.javaClass.simpleName
            if (ForsetiFlags.isHookEnabled() && "MainActivity" == simpleName) {
                val logInfo = "intercept setStatusBarColor，this window's context: $simpleName"
                ComponentLogger.logLocation("modules/biz/im/group-member-manage/", "IMMentionActivity", "31")
                Log.i("Forseti_hook", logInfo)
                val stackTrace = android.util.Log.getStackTraceString(Throwable())
                ComponentLogger.logLocation("modules/biz/im/group-member-manage/", "IMMentionActivity", "33")
                Log.i("Forseti_hook", stackTrace)
            } else {
                it.statusBarColor = Color.TRANSPARENT
            }
        }
    }

    override fun isDoAnimationWithDefault(): Boolean {
        return false
    }

    /**
     * Builds the search entry shown to the caller; inChat is the inverse of isOutChatUser, which
     * getSelectedData sets beforehand for out-of-chat mentions.
     */
    private fun toSearchChatter(chatChatter: ChatChatter): SearchChatterInfo {
        return SearchChatterInfo().apply {
            chatterType = chatChatter.type
            id = chatChatter.id
            title = ChatterNameUtils.getDisplayName(chatChatter, ChatterNameDisplayRule.ALIAS_NICKNAME_NAME, true)
            inChat = !chatChatter.isOutChatUser
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTransparentStatusBar()
        setContentView(R.layout.activity_im_mention)
        // Without init data the activity cancels before any lateinit field is assigned.
        val initData = intent.getSerializableExtra("extra.init.data") as AtSelectInitData?
        if (initData == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        mentionViewHeightPercent = intent.getFloatExtra("mention_panel_height_percent", 0.8f)
        val mentionConfig = intent.getParcelableArrayListExtra<MentionItem>("mention_panel_tab_config")

        chatId = initData.channelId
        isInterruptAtAll = initData.isInterruptAtAll

        rootView = findViewById(R.id.im_mention_root_view)
        container = findViewById(R.id.im_mention_root_container)

        mentionPanel = MentionPanel(this, MentionPanelParams(chatId, isInterruptAtAll, initData.isUserCountVisible, mentionConfig), this)

        // Throws ClassCastException unless the layout declares CustomBottomSheetBehavior on the
        // container.
        behavior = BottomSheetBehavior.from(container) as CustomBottomSheetBehavior<ViewGroup>
        // Skipping collapse with a zero peek height leaves only expanded and hidden; starting
        // hidden lets show() slide the sheet up.
        behavior.skipCollapsed = true
        behavior.peekHeight = 0
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        mentionPanel.setDataListener(object : MentionDataListener {
            override fun onDataChanged(data: List<MentionItem>) {
                mentioned = data
            }

        })
        mentionPanel.show()
    }

    /**
     * When the optimizer holds a context, forces a pre-draw dispatch on API 21+, ignoring anything
     * it throws.
     */
    override fun onStop() {
        super.onStop()
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (ignore: Throwable) {
                }
            }
        }
    }

    override fun show() {
        // Posting defers expansion until after the layout requested in setContent, so the sheet
        // opens at its final height.
        mentionView.post {
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Only hides the sheet; the result is delivered when the callback sees STATE_HIDDEN and calls
     * realDismiss.
     */
    override fun dismiss() {
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
    }

    /**
     * Uses behavior and mentionPanel, so it must run after onCreate has assigned both.
     */
    override fun setContent(contentView: View) {
        val display = DisplayMetrics()
        // Real metrics include the system bars, so the height is a share of the full physical
        // screen height.
        windowManager.defaultDisplay.getRealMetrics(display)
        this.mentionView = contentView
        container.addView(contentView)
        with(contentView) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = (mentionViewHeightPercent * display.heightPixels).toInt()
            requestLayout()
        }

        // 背景颜色变化
        val color = UIHelper.getColor(R.color.bg_mask)
        // Splits the mask color into ARGB channels, e.g. 0x80000000 gives alpha 128 and zero red,
        // green and blue.
        val alpha: Int = color shr 24 and 0xFF
        val red: Int = color shr 16 and 0xFF
        val green: Int = color shr 8 and 0xFF
        val blue: Int = color and 0xFF
        behavior.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(view: View, slideOffset: Float) {
                // Scales only the mask alpha with the slide offset, e.g. alpha 128 at offset 0.5
                // gives 64.
                val a = (alpha * slideOffset).toInt()
                rootView.background = ColorDrawable(Color.argb(a, red, green, blue))
            }

            override fun onStateChanged(view: View, newState: Int) {
                // Dragging down, an outside tap and dismiss() all end here, so the activity result
                // is set in one place.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    realDismiss()
                }
            }
        })

        // The initial scroll target is the panel's content view; every page change replaces it and
        // hides the keyboard.
        mentionPanel.getContentView()?.let {
            behavior.setScrollableView(it)
        }
        mentionPanel.setPagerListener(object : MentionPagerListener {
            override fun onPagerChanged(pager: View) {
                KeyboardUtils.hideKeyboard(this@IMMentionActivity)
                behavior.setScrollableView(pager)
            }
        })

        // A single tap whose y lies above mentionView's top edge closes the sheet.
        val detector = GestureDetector(this, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                val y = e.y
                if (y < this@IMMentionActivity.mentionView.top) {
                    dismiss()
                }
                return super.onSingleTapUp(e)
            }
        })
        rootView.setOnTouchListener(GestureTouchListener(detector))
    }

    /**
     * Sorts mentions into four kinds: search results are taken as they are, chatter ids are
     * resolved in two lookups, the all-people entry is built locally, and finally the list is put
     * back into mention order when possible.
     */
    fun getSelectedData(): List<SearchBaseInfo> {
        val results = mutableListOf<SearchBaseInfo>()
        val fullChatterInfo = HashMap<String, ChatChatter>()
        val chatterId = mutableListOf<String>()
        val outChatterId = HashSet<String>()
        (mentioned ?: listOf()).forEach {
            when (it) {
                is AllPeopleMention -> {
                    val chatter = Chatter()
                    // The id comes from IdUtils.generateId, not from the mention item, so the
                    // reorder step finds this entry only if that id matches a mentioned id.
                    chatter.id = IdUtils.generateId()
                    val allPeople = UIHelper.getString(R.string.Lark_Legacy_AllPeople)
                    chatter.name = allPeople
                    chatter.enName = allPeople
                    fullChatterInfo[chatter.id] = ChatChatter(chatter)
                }
                is ChatterMention -> {
                    chatterId.add(it.id)
                    if (it.isOutChatUser) {
                        outChatterId.add(it.id)
                    }
                }
                is SearchMention -> {
                    results.add(it.info)
                }
                else -> {
                    if (it.data is SearchBaseInfo) {
                        results.add(it.data as SearchBaseInfo)
                    }
                }
            }
        }
        // The chat-scoped lookup returns chatters keyed by id.
        val chatters = ImServices.chatterService().getChatChatters(chatId, chatterId)
        if (CollectionUtils.isNotEmpty(chatters)) {
            fullChatterInfo.putAll(chatters)
        }

        // Ids the chat lookup did not return are fetched without chat context, e.g. 3 requested
        // and 2 returned leaves 1 to fetch.
        if (chatters.size < chatterId.size) {
            val noInfoChatter = arrayListOf<String>()
            chatterId.forEach {
                if (!chatters.containsKey(it)) {
                    noInfoChatter.add(it)
                }
            }
            ImServices.chatterService().getChatters(noInfoChatter).values.forEach { chatter ->
                val chatChatter = ChatChatter(chatter)
                fullChatterInfo[chatter.id] = chatChatter
            }
        }

        // Re-applies the out-of-chat flag to every resolved chatter, since toSearchChatter turns
        // it into inChat.
        fullChatterInfo.values.forEach {
            if (outChatterId.contains(it.id)) {
                it.isOutChatUser = true
            }
        }

        // These values follow HashMap order, so chatters are unordered until the step below.
        fullChatterInfo.values.filterNotNull().forEach {
            results.add(toSearchChatter(it))
        }

        // 按提及顺序重新排列结果
        val newResult = arrayListOf<SearchBaseInfo>()
        // associateBy keeps the last entry for a repeated id; mention items whose id has no result
        // are skipped.
        if (results.size > 1) {
            results.asSequence().associateBy<SearchBaseInfo, String> { item -> item.id }.let { infoMap ->
                mentioned?.forEach {
                    infoMap[it.id]?.let { searchInfo ->
                        newResult.add(searchInfo)
                    }
                }
            }
        }
        // The reordered list is used only when its size equals the original, e.g. 3 results with 2
        // matched mentions returns the unordered results.
        val finalResult = if (newResult.size == results.size) newResult else results
        return finalResult
    }

    /**
     * Both possible results are ArrayLists, so the Serializable cast holds; the caller receives
     * them under "MENTION_DATA".
     */
    fun realDismiss() {
        Intent().let {
            val data = getSelectedData()
            it.putExtra("MENTION_DATA", data as Serializable)
            it.putExtra("IS_NEW_MENTION", true)
            setResult(Activity.RESULT_OK, it)
        }
        KeyboardUtils.hideKeyboard(this)
        finish()
        // Zero animations make the activity close without a transition.
        overridePendingTransition(0, 0)
    }

    /**
     * Hands every touch on the root view to the gesture detector and returns its result.
     */
    private class GestureTouchListener(private val detector: GestureDetector) : View.OnTouchListener {
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            return detector.onTouchEvent(event)
        }
    }
}
