/*
 * Shows a chat wallpaper preview inside a tall bottom sheet dialog hosted by a transparent
 * activity, and applies the wallpaper through WallpaperViewModel when the user confirms. onCreate
 * reads the preview data and entry source from the intent, picks the chat theme type from the
 * entry source, builds the dialog, looks up its views and binds the wallpaper, avatar and sample
 * message colours. The activity is also the ViewModelProvider.Factory, so the model is built from
 * the previewed chat and that theme type, which onCreate sets before submit can first touch the
 * model. submit either updates a preset theme by id or first uploads a local image and then
 * updates with the returned key. Subscriptions on the model state then open the chat window or
 * show an error.
 */
package com.ss.android.lark.chatsetting.impl.custom_wallpaper

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.lark.pb.im.v2.ChatThemeType
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.norriren.arch.jack.JackView
import com.norriren.arch.jack.JackViewModelLazy
import com.norriren.component.ui.imageview.LKUIRoundedImageView
import com.norriren.component.ui.imageview.LKUIRoundedImageView2
import com.norriren.component.universe_design.color.UDColorUtils
import com.norriren.component.universe_design.loading.LoadingToastFactory
import com.norriren.component.universe_design.toast.LoadingToast
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.component.universe_design.util.DarkModeUtils as UDDarkModeUtils
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.chat.entity.wallpaper.ChatBackgroundEntity
import com.ss.android.lark.chat.entity.wallpaper.ChatThemeInfo
import com.ss.android.lark.chat.entity.wallpaper.ImageStyle
import com.ss.android.lark.chatsetting.ChatSettingModule
import com.ss.android.lark.chatsetting.impl.custom_wallpaper.viewmodel.WallpaperState
import com.ss.android.lark.chatsetting.impl.custom_wallpaper.viewmodel.WallpaperViewModel
import com.ss.android.lark.im.base.VFSManager
import com.ss.android.lark.image.ImageLoader
import com.ss.android.lark.image.api.IRequestCreator
import com.ss.android.lark.image.entity.AvatarImage
import com.ss.android.lark.image.entity.EncryptImage
import com.ss.android.lark.log.Log
import com.ss.android.lark.piece.resource.PieceResources
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.ui.IActionTitlebar
import com.ss.android.lark.kacrc.R

/**
 * 用户自定义壁纸-预览
 */
class CustomWallpaperPreviewActivity : BaseFragmentActivity(), ViewModelProvider.Factory, JackView {

    /**
     * Bottom sheet holding the whole preview UI. It is created in onCreate and used there with !!,
     * so every view lookup below depends on it being built first. Dismissing it finishes the
     * activity through the dismiss listener.
     */
    @JvmField
    var dialog :BottomSheetDialog? = null
    /**
     * This and the view fields below are found in the dialog's content, not in the activity
     * layout. Each stays null if its id is absent, which is why every use goes through a safe
     * call.
     */
    var titleBar: CommonTitleBar? = null
    var tvBtnConfirm: TextView? = null
    private var frameLayoutView: ViewGroup? = null
    var ivWallpaper: LKUIRoundedImageView? = null
    var defaultView: LKUIRoundedImageView2? = null

    var avatarMySelf: LKUIRoundedImageView2? = null
    var tvSystemMsg: TextView? = null
    var nameReceive: TextView? = null
    var signatureReceive: TextView? = null
    var nameSend: TextView? = null
    var signatureSend: TextView? = null
    var viewVerticalLineReceive: View? = null
    var viewVerticalLineSend: View? = null
    var maskPreview: LKUIRoundedImageView2? = null
    var msgReceive: TextView? = null
    var msgSend: TextView? = null

    /**
     * Preview payload from the "data" extra. Scenes 1 and 2 take the local-image path in
     * bindWallpaper and submit, and scene 3 takes the theme-id path in submit.
     */
    var data: WallpaperPreviewData? = null
    /**
     * Entry source string. "EnterFromGroupInfo" and "EnterFromP2POrGroupSetting" choose both
     * chatThemeType and the confirm button text. Any other value leaves UNKNOWN and the layout's
     * own button text.
     */
    var enterFrom: String? = null
    /**
     * lateinit and read by create() when the model is first resolved, so it must be assigned in
     * onCreate before anything reaches model.
     */
    private lateinit var chatThemeType: ChatThemeType

    private var bottomSheetContentView: ViewGroup? = null

    /**
     * Kept so that repeated showLoadingToast calls reuse one toast and hideLoadingToast can cancel
     * it.
     */
    private var udLoadingToast: LoadingToast? = null

    /**
     * Resolved lazily and keyed by the WallpaperViewModel class name in this activity's
     * viewModelStore. The activity also implements ViewModelProvider.Factory, whose create()
     * supplies the chat and the theme type.
     */
    val model: WallpaperViewModel by JackViewModelLazy(
        WallpaperViewModel::class,
        { WallpaperViewModel::class.java.name },
        { viewModelStore },
        { this },
        { it }
    )

    companion object {
        // Started for a result so that the caller can receive the -99 result set on dismiss for
        // scene 1. The payload is read back with getSerializable in onCreate.
        fun start(
            activity: Activity, data: WallpaperPreviewData,
            requestCode: Int, enterFrom: String?
        ) {
            val intent = Intent(activity, CustomWallpaperPreviewActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("enter_from", enterFrom)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Enter and exit both use ANIM_HOLD, and isDoAnimationWithDefault returns false. The visible
     * motion is set on the dialog window in onCreate.
     */
    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_HOLD)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_HOLD)
    }

    override fun isDoAnimationWithDefault(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The root is inflated without a parent and painted transparent. The visible preview lives
        // in the dialog built below.
        frameLayoutView = LayoutInflater.from(this).inflate(R.layout.activity_custom_wallpaper_preview, null, false) as? ViewGroup
        frameLayoutView?.setBackgroundColor(UDColorUtils.getColor(this, R.color.transparent))
        setContentView(frameLayoutView)

        // Without extras there is no preview data, so the activity closes before any dialog or
        // view is built.
        if (intent == null || intent.extras == null) {
            finish()
            return
        }

        intent?.let {
            data = it.extras?.getSerializable("data") as? WallpaperPreviewData
            enterFrom = it.extras?.getString("enter_from")
        }

        // Defaults to UNKNOWN. For example, "EnterFromGroupInfo" gives GROUP_CHAT_THEME and
        // "EnterFromP2POrGroupSetting" gives PERSONAL_CHAT_THEME, while null or any other string
        // stays UNKNOWN. The value is passed to the ViewModel constructor in create().
        chatThemeType = ChatThemeType.UNKNOWN_CHAT_THEME_TYPE
        if (enterFrom == "EnterFromGroupInfo") {
            chatThemeType = ChatThemeType.GROUP_CHAT_THEME
        } else if (enterFrom == "EnterFromP2POrGroupSetting") {
            chatThemeType = ChatThemeType.PERSONAL_CHAT_THEME
        }

        //container view
        bottomSheetContentView = LayoutInflater.from(this).inflate(R.layout.fragment_custom_wallpaper_preview, null, false) as? ViewGroup
        //dialog
        dialog =
            BottomSheetDialog(this, R.style.PreviewActivityBottomSheetDialogTheme)
        // The !! assumes the fragment layout inflates to a ViewGroup. A null would throw here,
        // before the dialog is shown.
        dialog!!.setContentView(bottomSheetContentView!!)

        dialog!!.window?.attributes?.windowAnimations =  R.style.WallpaperPreviewAnim

        // Dismissal slides the sheet out before the dialog closes, instead of closing it at once.
        dialog!!.setDismissWithAnimation(true)

        // onCreate这里进行init
        titleBar = dialog!!.findViewById(R.id.title_bar_preview)
        tvBtnConfirm = dialog!!.findViewById(R.id.tv_btn_confirm)
        ivWallpaper = dialog!!.findViewById(R.id.iv_wallpaper)
        defaultView = dialog!!.findViewById(R.id.default_view)
        avatarMySelf = dialog!!.findViewById(R.id.avatar_send)
        tvSystemMsg = dialog!!.findViewById(R.id.tv_system_msg)
        nameReceive = dialog!!.findViewById(R.id.name_receive)
        signatureReceive = dialog!!.findViewById(R.id.signature_receive)
        nameSend = dialog!!.findViewById(R.id.name_send)
        signatureSend = dialog!!.findViewById(R.id.signature_send)
        viewVerticalLineReceive = dialog!!.findViewById(R.id.viewVerticalLineReceive)
        viewVerticalLineSend = dialog!!.findViewById(R.id.viewVerticalLineSend)
        maskPreview = dialog!!.findViewById(R.id.mask_preview)
        msgReceive = dialog!!.findViewById(R.id.msg_receive)
        msgSend = dialog!!.findViewById(R.id.msg_send)

        // 设置bottomsheet内容区高度
        val bottomSheetContentViewParams = bottomSheetContentView!!.layoutParams
        // This runs after the dialog's setContentView, which attaches the view to a parent and so
        // gives it layout params; the ?. covers the case where it has none. The height is 96% of
        // the screen, so a 2000 px screen gives 1920 px. The params must be assigned back for the
        // new height to take effect.
        bottomSheetContentViewParams?.height = ((resources.displayMetrics.heightPixels * 0.96).toInt())
        bottomSheetContentView!!.layoutParams = bottomSheetContentViewParams
        // Must follow setContentView, because the behavior is found on the content view's parent,
        // which exists only once the dialog has wrapped the content.
        initBottomSheetBehavior()
        dialog?.show()
        // Every dismissal ends here and finishes the activity, whether it comes from the cancel
        // button, back or the dialog closing. For scene 1 the result is set to -99 first, so the
        // caller receives that code.
        dialog?.setOnDismissListener(DialogInterface.OnDismissListener {
            if (data?.scene == 1) {
                setResult(-99)
            }
            finishActivity()
        })

        // initView needs both the dialog views looked up above and the data read from the intent.
        initView()
    }

    /**
     * 展开底部容器，隐藏时关闭页面
     */
    private fun initBottomSheetBehavior() {
        // The content view's parent is the sheet container that BottomSheetDialog creates. The
        // cast to View throws if that parent is null.
        val bottomSheetDialogBehavior = BottomSheetBehavior.from(bottomSheetContentView?.parent as View)
        bottomSheetDialogBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        // With skipCollapsed, dragging down goes straight to hidden instead of resting collapsed,
        // so the sheet is either fully open or gone.
        bottomSheetDialogBehavior.skipCollapsed = true
        bottomSheetDialogBehavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding by drag finishes the activity directly. The dismiss listener also
                // finishes it, so both paths end the screen.
                if (BottomSheetBehavior.STATE_HIDDEN == newState) {
                    finish()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
            }
        })
    }

    /**
     * The left action becomes a text Cancel button that dismisses the dialog and so finishes the
     * activity. The right image action flips a local isDark flag that starts from the system mode.
     * It only restyles the preview and swaps its icon: the day icon shows while dark and the night
     * icon while light. The system theme itself is not changed.
     */
    private fun initTitleBar() {
        titleBar?.let { itTitle ->
            setStatusBarColorResource(R.color.bg_base)
            itTitle.setLeftClickListener(View.OnClickListener {
                dialog?.dismiss()
            })
            itTitle.setLeftImageDrawable(null)
            itTitle.setLeftText(R.string.Lark_IM_WallpaperPreviewCancel_Button)

            // A var captured by the action below. Each tap flips it; for example, starting from
            // false, the first tap sets true and applies the dark styling.
            var isDark: Boolean = isDarkMode()
            Log.i("CustomWallpaperPreviewActivity", "Dark mode is ${isDark}.")
            val resId = if(isDark) R.drawable.ud_icon_day_outlined else R.drawable.ud_icon_night_outlined
            itTitle.addAction(object : IActionTitlebar.ImageAction(resId, R.color.icon_n1) {
                override fun performAction(view: View) {
                    Log.i("CustomWallpaperPreviewActivity", "you have clicked the mode switch")
                    isDark = !isDark
                    setResId(if(isDark) R.drawable.ud_icon_day_outlined else R.drawable.ud_icon_night_outlined)
                    uiAdaptionByThemeMode(isDark, data)
                }
            })
        }
    }

    private fun initView() {
        initTitleBar()

        // Button text depends on the entry source, and any other source keeps the layout's text. A
        // click always goes to submit.
        tvBtnConfirm?.let { itSubmit ->
            when(enterFrom) {
                "EnterFromGroupInfo" -> itSubmit.setText(R.string.Lark_IM_WallpaperPreviewSetAsGroupWallpaper_Button)
                "EnterFromP2POrGroupSetting" -> itSubmit.setText(R.string.Lark_IM_PersonalSetAsWallpaper_Button)
            }
            itSubmit.setOnClickListener {
                submit()
            }
        }

        // The wallpaper view is shown and the default placeholder hidden before binding.
        ivWallpaper?.let {
            it.setVisibility(View.VISIBLE)
        }
        defaultView?.setVisibility(View.GONE)

        ivWallpaper?.let { bindWallpaper(it) }
        // Styling starts from the system mode. The title-bar toggle later reapplies it with the
        // flipped flag.
        uiAdaptionByThemeMode(isDarkMode(), data)
    }

    private fun isDarkMode(): Boolean {
        return UDDarkModeUtils.isDarkMode(this)
    }

    /**
     * Returns without binding anything when data is null. Scenes 1 and 2 load the local file, and
     * any other scene loads the theme's background. The sender avatar is bound only when a chatter
     * is present.
     */
    private fun bindWallpaper(iv: LKUIRoundedImageView) {
        val data: WallpaperPreviewData = data ?: return
        iv.setVisibility(View.VISIBLE)
        if (data.scene == 1 || data.scene == 2) {
            bindLocalImg(iv, data)
        } else {
            bindRecommendWallpaper(iv, data)
        }
        data.mChatter?.let {
            bindAvatar(it)
        }
    }

    /**
     * One loader tied to this activity, created on the first avatar load. The wallpaper binders
     * below create their own loader per call.
     */
    private val imageLoader: IRequestCreator by lazy {
        ImageLoader.with(this)
    }

    private fun bindAvatar(chatter: Chatter) {
        // The avatar is requested at 32 dp on both sides, converted to pixels.
        val imgSize = PieceResources.dp2px(32)
        val avatar = AvatarImage.Builder
            .obtain(chatter.avatarKey, chatter.id, imgSize, imgSize).build()
        imageLoader.load(avatar).into(avatarMySelf)
    }

    private fun bindLocalImg(iv: LKUIRoundedImageView, imgData: WallpaperPreviewData) {
        // With a null path, vfsFile is null and that null is passed to the loader unchanged.
        val vfsFile = imgData.mLocalImagePath?.let { VFSManager.getInstance().getFile(it) }
        ImageLoader.with(this).load(vfsFile)
            .asBitmap()
            .centerCrop()
            .into(iv)
    }

    /**
     * Three cases by backgroundMode. COLOR_MODE fills with the colour derived from colorInfo, and
     * ORIGIN_MODE fills with the bg_body colour. Anything else, including a null theme or entity,
     * loads the encrypted image by imageKey if there is one, or else leaves the view untouched.
     */
    private fun bindRecommendWallpaper(iv: LKUIRoundedImageView, imgData: WallpaperPreviewData) {
        when (imgData.theme?.imageEntity?.backgroundMode) {
            ChatBackgroundEntity.BackgroundMode.COLOR_MODE -> {
                val color: Int = WallpaperColorUtils.getBackgroundColor(this, imgData.theme?.imageEntity?.colorInfo)
                ImageLoader.with(this).load(ColorDrawable(color))
                    .into(iv)
            }
            ChatBackgroundEntity.BackgroundMode.ORIGIN_MODE -> {
                ImageLoader.with(this).load(ColorDrawable(UIUtils.getColor(this, R.color.bg_body)))
                    .into(iv)
            }
            else -> {
                imgData.theme?.imageEntity?.imageKey?.let {
                    ImageLoader.with(this).load(EncryptImage(it))
                        .centerCrop()
                        .into(iv)
                }
            }
        }
    }

    /**
     * 通过 Loading 标识，显示接口返回前的过渡动画
     */
    private fun showLoadingToast(context: Context, toastRes: Int) {
        // Created once and then reused. A different toastRes is ignored while the first toast
        // still exists, until hideLoadingToast clears it.
        if (udLoadingToast == null) {
            udLoadingToast = LoadingToastFactory.create(context, toastRes)
        }
        udLoadingToast?.show()
    }

    /**
     * 关闭 Dialog
     */
    fun finishActivity() {
        finish()
    }

    /**
     * 隐藏 Loading
     */
    fun hideLoadingToast() {
        // Clearing the field lets the next showLoadingToast build a fresh toast. With no toast
        // this does nothing.
        udLoadingToast?.cancel()
        udLoadingToast = null
    }

    /**
     * Only scene 3 with a theme yields an id. For example, getThemeId(3, theme) gives theme.id,
     * while getThemeId(1, theme) or getThemeId(3, null) gives null, which is what the local-image
     * path passes to updateWallpaper.
     */
    fun getThemeId(opScene: Int?, theme: ChatThemeInfo?): Long? {
        // 如果是系统壁纸，返回系统壁纸Id
        return if (opScene == 3 && theme != null) {
            theme.id
        } else {
            null
        }
    }

    /**
     * 预览确定按钮点击是的回调
     */
    fun submit() {
        // Returns silently when data is missing, invalid or has no theme. In scene 3, if the same
        // theme is already applied, the chat simply reopens; otherwise scene 3 updates by theme
        // id. Scenes 1 and 2 upload the local image and update with the key that appears in state.
        // Any other scene starts no request but still registers the listeners below.
        Log.i("CustomWallpaperPreviewActivity", "you have clicked the confirm button")
        val startSubmitTime: Long = System.currentTimeMillis()
        if (data == null || !data!!.isValid || data!!.theme == null) {
            return
        }

        // A non-null local copy, so the subscription lambdas below use a fixed value rather than
        // the mutable field.
        val itData = data as WallpaperPreviewData
        Log.i("CustomWallpaperPreviewActivity", "time1, costTime:" + (System.currentTimeMillis() - startSubmitTime))

        when(itData.scene){
            3 -> {
                // 预览的主题已在使用中时，直接回到会话
                if(itData.currentApplingThemeId != 0L) {
                    val currentUserThemeId: Long = itData.currentApplingThemeId
                    val previewThemeId: Long? = getThemeId(itData.scene, itData.theme)
                    if (previewThemeId != null && currentUserThemeId == previewThemeId) {
                        finishActivity()
                        // A null chat falls back to an empty id string, and the same fallback is
                        // used by the success listener below.
                        ChatSettingModule.getInstance().chatWindowNavigator.openChatWindow(this, itData.mChat?.getId() ?: "", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        return
                    }
                }

                showLoadingToast(this, R.string.Lark_Groups_RefreshLoading)
                // Scene 3 passes the theme id from getThemeId and no image key. The local-image
                // path below passes a null theme id together with the uploaded key.
                model.updateWallpaper(itData.theme, getThemeId(itData.scene, itData.theme), true, groupUsedThemeId = itData.groupUsedThemeId)
            }
            1, 2 -> {
                showLoadingToast(this, R.string.Lark_Groups_RefreshLoading)
                // 自定义壁纸需要调用上传本地图片的接口，前置这一步，然后用上传本地图片接口返回的key在调用updateWallpaper接口
                model.uploadWallpaper(itData.mLocalImagePath)
                // The block runs with the state's imageKey, and the null check skips any state
                // without one. Before the update, the image style sets componentScene: LIGHT gives
                // BRIGHT, DARK gives DARK, and anything else gives DEFAULT_SCENE.
                selectSubscribe(model, WallpaperState::imageKey) {
                    if (imageKey != null) {
                        itData.theme?.componentScene = when (itData.mImageStyle) {
                            ImageStyle.LIGHT -> ChatThemeInfo.Scene.BRIGHT
                            ImageStyle.DARK -> ChatThemeInfo.Scene.DARK
                            else -> ChatThemeInfo.Scene.DEFAULT_SCENE
                        }
                        model.updateWallpaper(itData.theme, getThemeId(itData.scene, itData.theme),
                            false, true, imageKey, itData.groupUsedThemeId)
                    }
                }
            }
        }

        Log.i("CustomWallpaperPreviewActivity", "time2, costTime:" + (System.currentTimeMillis() - startSubmitTime))

        val chatId = itData.mChat?.getId()
        // The shared success signal for both paths: once chatThemesMap is non-empty, the chat
        // opens with CLEAR_TOP and the loading toast is hidden.
        selectSubscribe(model, WallpaperState::chatThemesMap) {
            if (!chatThemesMap.isNullOrEmpty()) {
                val startJumpChatWindowTime: Long = System.currentTimeMillis()
                ChatSettingModule.getInstance().chatWindowNavigator.openChatWindow(this@CustomWallpaperPreviewActivity, chatId ?: "", Intent.FLAG_ACTIVITY_CLEAR_TOP)
                hideLoadingToast()
                Log.i("CustomWallpaperPreviewActivity", "openChatWindowActivity, costTime:" + (System.currentTimeMillis() - startJumpChatWindowTime))
                Log.i("CustomWallpaperPreviewActivity", "submitFromOpenWindowCostTime, costTime:" + (System.currentTimeMillis() - startSubmitTime))
            }
        }

        // The error's display message is shown as a toast and the loading toast is hidden. The
        // preview stays open, so the user can confirm again.
        selectSubscribe(model, WallpaperState::error) {
            (error.getContentIfNotHandled() as ErrorResult?)?.let {
                UDToast.show(this@CustomWallpaperPreviewActivity, "${it.getDisplayMsg()}")
                hideLoadingToast()
            }
        }

        // These timings cover only starting the requests and registering the listeners, not the
        // results.
        Log.i("CustomWallpaperPreviewActivity", "submitTotalTime, costTime:" + (System.currentTimeMillis() - startSubmitTime))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any toast still showing, so it does not outlive the activity.
        hideLoadingToast()
    }

    /**
     * Uses reflection, so the requested model class must have a public constructor taking exactly
     * (Chat, ChatThemeType), or getConstructor throws. data?.mChat may be passed as null.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return modelClass
            .getConstructor(
                Chat::class.java,
                ChatThemeType::class.java
            )
            .newInstance(data?.mChat, chatThemeType)
    }

    /**
     * 根据IM设置中设置的主题UI 适配到当前 Mode (DEFAULT，LIGHT 和 DARK)
     */
    fun uiAdaptionByThemeMode(isDarkMode: Boolean, data: WallpaperPreviewData?,) {
        // The dark branch uses dark bubbles and grey text and shows the mask over the wallpaper.
        // The light branch hides the mask.
        if(isDarkMode) {
            tvSystemMsg?.background = PieceResources.getDrawable(R.drawable.bg_system_msg_dark, this)
            tvSystemMsg?.setTextColor(UDColorUtils.getColor(this, R.color.lkui_N600))

            nameReceive?.setTextColor(UDColorUtils.getColor(this, R.color.lkui_N500))
            viewVerticalLineReceive?.setBackgroundColor(UDColorUtils.getColor(this, R.color.lkui_N500))
            viewVerticalLineReceive?.alpha = 0.15f
            signatureReceive?.setTextColor(UDColorUtils.getColor(this, R.color.lkui_N500))

            nameSend?.setTextColor(UDColorUtils.getColor(this, R.color.lkui_N500))
            viewVerticalLineSend?.setBackgroundColor(UDColorUtils.getColor(this, R.color.lkui_N500))
            viewVerticalLineSend?.alpha = 0.15f
            signatureSend?.setTextColor(UDColorUtils.getColor(this, R.color.lkui_N500))

            msgReceive?.background = PieceResources.getDrawable(R.drawable.bg_msg_receive_dark, this)
            msgReceive?.setTextColor(Color.parseColor("#EBEBEB"))
            msgSend?.background = PieceResources.getDrawable(R.drawable.bg_msg_send_dark, this)
            msgSend?.setTextColor(Color.parseColor("#EBEBEB"))

            maskPreview?.visibility = View.VISIBLE
        } else {
            // sceneType is ImageStyle.DARK when the image style is DARK, and otherwise the theme's
            // componentScene. When either is dark, the names, signatures and divider lines turn
            // white.
            val sceneType = when {
                data?.mImageStyle == ImageStyle.DARK -> ImageStyle.DARK
                else -> data?.theme?.componentScene
            }

            if (data?.mImageStyle == ImageStyle.DARK || sceneType == ChatThemeInfo.Scene.DARK) {
                nameReceive?.setTextColor(UDColorUtils.getColor(this, R.color.white))
                viewVerticalLineReceive?.setBackgroundColor(UDColorUtils.getColor(this, R.color.white))
                viewVerticalLineReceive?.alpha = 0.15f
                signatureReceive?.setTextColor(UDColorUtils.getColor(this, R.color.white))

                nameSend?.setTextColor(UDColorUtils.getColor(this, R.color.white))
                viewVerticalLineSend?.setBackgroundColor(UDColorUtils.getColor(this, R.color.white))
                viewVerticalLineSend?.alpha = 0.15f
                signatureSend?.setTextColor(UDColorUtils.getColor(this, R.color.white))

                msgReceive?.background = PieceResources.getDrawable(R.drawable.bg_msg_receive_light, this)
                msgReceive?.setTextColor(UDColorUtils.getColor(this, R.color.lkui_N900))
                msgSend?.background = PieceResources.getDrawable(R.drawable.bg_msg_send_light, this)
                msgSend?.setTextColor(UDColorUtils.getColor(this, R.color.lkui_N900))
            }

            // After the dark-wallpaper block, the system message and both bubbles get the light
            // drawables and text colours in every light-mode case.
            tvSystemMsg?.background = PieceResources.getDrawable(R.drawable.bg_system_msg_light, this)
            tvSystemMsg?.setTextColor(UDColorUtils.getColor(this, R.color.lkui_N600))

            msgReceive?.background = PieceResources.getDrawable(R.drawable.bg_msg_receive_light, this)
            msgReceive?.setTextColor(UDColorUtils.getColor(this, R.color.lkui_N900))
            msgSend?.background = PieceResources.getDrawable(R.drawable.bg_msg_send_light, this)
            msgSend?.setTextColor(UDColorUtils.getColor(this, R.color.lkui_N900))

            maskPreview?.visibility = View.GONE
        }
    }
}
