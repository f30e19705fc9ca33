/*
 * Shows one rich-text table full screen, built from strings passed in the launching intent, and
 * remembers how far the user scrolled it. onCreate parses the table, the rich text and a message
 * id, inflates the layout, binds the table with click handlers, and then restores saved scroll
 * offsets. onDestroy writes the current offsets back. Both steps use one storage key built from
 * the message id and the table's root id, so loadData must run before either. Phone numbers, links
 * and user mentions are sent to platform services, while images and media are looked up in the
 * rich text and opened in a photo preview.
 */
package com.ss.android.lark.chat.message.tabledetail

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.google.gson.Gson
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.LarkServiceHolder
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chat.entity.media.MediaExtra
import com.ss.android.lark.chat.entity.message.MessageIdentity
import com.ss.android.lark.chat.utils.ChatUrlOpener
import com.ss.android.lark.dto.chat.ProfileSource
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.utils.findActivity
import com.ss.android.lark.widget.ScrollProcessStorage
import com.ss.android.lark.widget.light.listener.OnImageClickListener
import com.ss.android.lark.widget.light.listener.OnMediaClickListener
import com.ss.android.lark.widget.light.listener.OnPhoneClickListener
import com.ss.android.lark.widget.light.listener.OnUrlClickListener
import com.ss.android.lark.widget.light.listener.OnUserClickListener
import com.ss.android.lark.widget.light.listener.ImageClickInfo
import com.ss.android.lark.widget.photo.preview.PhotoPreview
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher.LocationInfo
import com.ss.android.lark.widget.photopicker.entity.PhotoItem
import com.ss.android.lark.widget.richtext.Image
import com.ss.android.lark.widget.richtext.RichText
import com.ss.android.lark.widget.richtext.RichTextFinder
import com.ss.android.lark.widget.span.MediaInfo
import com.ss.android.lark.widget.span.UrlInfo
import com.ss.android.lark.widget.table.entity.TableInfo
import com.ss.android.lark.widget.table.entity.TableScrollProcess
import com.ss.android.lark.widget.table.newrefactor.TableViewLinearLayout

/**
 * The views and table data are filled in stages during onCreate, so the lateinit and nullable
 * fields below are only usable after loadData and initView have run.
 */
class TableDetailActivity : BaseFragmentActivity() {
    /**
     * Nullable because the view is found only in initView; the save path reads offsets as 0 when a
     * view is missing.
     */
    var mHorizontalScrollView: HorizontalScrollView? = null
    var mVerticalScrollView: ScrollView? = null
    @JvmField
    var mRichText: RichText? = null

    /**
     * Lateinit and read by every click listener and by bindData, so initView must run before
     * setUpDataAndClickListener.
     */
    lateinit var mTableContentView: TableViewLinearLayout
    private lateinit var mTableInfo: TableInfo
    private var mMessageId: String = ""
    /**
     * Storage key for the scroll offsets; it stays empty until loadData assigns it.
     */
    var mTableUniqueKey: String = ""
    private fun initView() {
        mTableContentView = findViewById(R.id.table_content_view)
        mHorizontalScrollView = findViewById(R.id.table_detail_horizontal_scroll_view)
        // The vertical scroller is looked up inside the table content view, not in the activity
        // root.
        mVerticalScrollView = mTableContentView.findViewById(R.id.table_detail_vertical_scroll_view)
    }

    /**
     * Returns false for null or for a table with no columns or rows. For example, a columnSpan of
     * 0 or a rowSpan of -1 is rejected.
     */
    private fun isValid(tableInfo: TableInfo?): Boolean {
        return !(tableInfo == null || tableInfo.columnSpan <= 0 || tableInfo.rowSpan <= 0)
    }

    private fun loadData() {
        val tableInfoStr = intent.extras?.getString("key:table:info") ?: ""
        val tableInfo = TableDataParser.parseTableInfo(tableInfoStr)
        // showErrorMsg calls finish() but does not return from this method, so the assignments
        // below still run and mTableInfo gets a value.
        if (!isValid(tableInfo)) {
            showErrorMsg()
        }

        val richTextStr = intent.extras?.getString("key:rich:text") ?: ""
        val richText = TableDataParser.parseRichText(richTextStr)

        // This local shadows the field of the same name; it is copied into the field two lines
        // below.
        val mMessageId = intent.extras?.getString("key:message:id") ?: ""

        // A null parse result falls back to a default TableInfo, so the lateinit field is always
        // set before anything else reads it.
        this.mTableInfo = tableInfo ?: TableInfo()
        this.mRichText = richText
        this.mMessageId = mMessageId

        // With message id "m1" and table root id "r9", the key is "m1:key:r9".
        mTableUniqueKey = "$mMessageId:key:${this.mTableInfo.tableRootId}"
        val logMsg = "tableUniqueKey = $mTableUniqueKey"
        Log.i(TAG, logMsg)
    }

    /**
     * Reads the stored JSON for the key, parses it with Gson into TableScrollProcess, and scrolls
     * both views to the saved offsets. Any exception, such as malformed JSON or a missing nested
     * object, is logged and ignored, so a bad record only leaves the table at its start.
     */
    private fun readScrollProcessSetting() {
        try {
            if (mTableUniqueKey.isEmpty()) {
                return
            }
            val scrollProcessJsonString = ScrollProcessStorage.getInstance().readScrollProcessSetting(mTableUniqueKey)
            if (scrollProcessJsonString.isNullOrEmpty()) {
                Log.e(TAG, "scrollProcessJsonString is null or empty.")
                return
            }
            val scrollProcess = Gson().fromJson(scrollProcessJsonString, TableScrollProcess::class.java)
            val horizontalScrollProcess = scrollProcess.horizontalScrollProcess
            val horizontalX = horizontalScrollProcess.horizontalX
            val horizontalY = horizontalScrollProcess.horizontalY

            val verticalScrollProcess = scrollProcess.verticalScrollProcess
            val verticalX = verticalScrollProcess.verticalX
            val verticalY = verticalScrollProcess.verticalY

            Log.i(TAG, "read setting for scrollProcess = $scrollProcess")

            // Posting defers the scroll until after layout. ScrollView and HorizontalScrollView
            // clamp scrollTo to their child's size, so scrolling during onCreate, before
            // measurement, would land at 0.
            mHorizontalScrollView?.post {
                mHorizontalScrollView?.scrollTo(horizontalX, horizontalY)
            }
            mVerticalScrollView?.post {
                mVerticalScrollView?.scrollTo(verticalX, verticalY)
            }
        } catch (e: Exception) {
            Log.e(TAG, "readScrollProcessSetting()...error = $e")
        }
    }

    /**
     * Builds one listener per span type and hands them to the table view. An invalid table goes to
     * the error path instead, which finishes the activity.
     */
    private fun setUpDataAndClickListener() {
        if (isValid(mTableInfo)) {
            val phoneClickListener = object : OnPhoneClickListener {
                override fun onPhoneLongClick(view: View, phoneNumber: String) {

                }

                override fun onPhoneClick(view: View, phoneNumber: String) {
                    // Uses the table view's context, which belongs to this activity.
                    LarkServiceHolder.getInstance().phoneDialer.dial(mTableContentView.context, phoneNumber)
                }

            }

            val urlClickListener = object : OnUrlClickListener {
                override fun onUrlLongClick(view: View, urlInfo: UrlInfo): Boolean {
                    return false
                }

                override fun onUrlClick(view: View, urlInfo: UrlInfo) {
                    ChatUrlOpener.openUrl(mTableContentView.context, urlInfo.href, 1)
                }
            }

            val userClickListener = object : OnUserClickListener {
                override fun onUserLongClick(view: View, text: String, userId: String): Boolean {
                    return false
                }

                override fun onUserClick(view: View, text: String, userId: String) {
                    LarkServiceHolder.getInstance().profileNavigator.openProfile(mTableContentView.context, ProfileSource.Builder().setUserId(userId).build())
                }
            }

            val imageSpanClickListener = object : OnImageClickListener {
                override fun onImageClick(view: View, imageClickInfo: ImageClickInfo) {
                    // Finds the full image in the parsed rich text by key and token. If there is
                    // no match, the click only logs and nothing opens.
                    val image = RichTextFinder.findImage(mRichText, imageClickInfo.imageKey, imageClickInfo.imageToken)
                    if (image == null) {
                        Log.i("TranslateDetailFragment", "onImageClick: findImage return null")
                        return
                    }

                    val photoItem = toPhotoItem(image)
                    photoItem.thumbnail = imageClickInfo.thumbnail

                    val locationInfo = LocationInfo(imageClickInfo.width,
                            imageClickInfo.height,
                            imageClickInfo.left,
                            imageClickInfo.top)

                    startPhotoPreview(photoItem, view, locationInfo)
                }

            }

            val mediaSpanClickListener = object : OnMediaClickListener {
                override fun onMediaClick(view: View, mediaInfo: MediaInfo) {
                    // Media spans are turned into an Image so they can use the same toPhotoItem
                    // and preview path as pictures.
                    val mediaProperty = RichTextFinder.findMediaProperty(mRichText, mediaInfo)
                    if (mediaProperty == null) {
                        Log.i("TranslateDetailFragment", "onImageClick: findImage return null")
                        return
                    }

                    val image = Image()
                    image.width = mediaProperty.width
                    image.height = mediaProperty.height
                    image.key = mediaProperty.key
                    // The cover path is the only URL, so the preview first shows the media's
                    // cover.
                    image.urls = listOf(mediaProperty.coverPath)
                    image.resourceCleanScene = mediaProperty.resourceCleanScene
                    // Marked as cleaned whenever any clean scene is present, whatever its value.
                    image.resourceIsCleaned = (mediaProperty.resourceCleanScene != null)

                    val photoItem = toPhotoItem(image)

                    // Carries the playback details (duration, file path, MIME type, size, URL)
                    // that the preview needs to treat the item as media rather than a still image.
                    val mediaExtra = MediaExtra()
                    mediaExtra.duration = mediaProperty.duration
                    mediaExtra.filePath = mediaProperty.originPath
                    mediaExtra.key = mediaProperty.key
                    mediaExtra.mime = mediaProperty.mime
                    mediaExtra.size = mediaProperty.size
                    mediaExtra.url = mediaProperty.url
                    photoItem.thumbnail = mediaInfo.mediaThumbnail
                    photoItem.mediaExtra = mediaExtra

                    // 通过 mediaInfo 设置 locationInfo
                    val locationInfo = LocationInfo(mediaInfo.width, mediaInfo.height, mediaInfo.left, mediaInfo.top)

                    startPhotoPreview(photoItem, view, locationInfo)
                }

            }
            // The argument order must match the TableClickListeners constructor: phone, url, user,
            // image, media.
            val listeners = TableViewLinearLayout.TableClickListeners(
                    phoneClickListener,
                    urlClickListener,
                    userClickListener,
                    imageSpanClickListener,
                    mediaSpanClickListener
            )

            mTableContentView.bindData(mTableInfo, null, null, listeners)
        } else {
            showErrorMsg()
        }
    }

    /**
     * Can be reached from both loadData and setUpDataAndClickListener. Each call logs, shows a
     * toast and finishes the activity.
     */
    private fun showErrorMsg() {
        Log.e(TAG, "tableInfo is null, load tableInfo failed.")
        UDToast.show(this, R.string.Lark_Legacy_ErrorMessageTip)
        finish()
    }

    /**
     * When EnterTransitionCrashOptimizer holds a context on API 21 or later, forces a pre-draw
     * pass on the decor view. Any Throwable is swallowed so that onStop itself cannot throw from
     * this step.
     */
    override fun onStop() {
        super.onStop()
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }

            }
        }
    }

    /**
     * Wraps every configuration context in the language provider's context unless the language
     * service says to skip. The call is recorded with the hook recorder before wrapping.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration?): Context {
        val rtn = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.shouldSkipHook()) {
            return rtn
        }
        LanguageManager.getInstance().getHookRecorder().record("lancet_hook_create_configuration", rtn)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getLanguageContextProvider().wrapContext(rtn)
    }

    /**
     * The order matters: data is parsed first, the layout must be set before initView looks up
     * views, and the table is bound before scroll restore so there is content to scroll.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        loadData()

        setContentView(R.layout.activity_rich_text_table_detail)
        initView()

        setUpDataAndClickListener()
        readScrollProcessSetting()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Offsets are saved on every destroy, so reopening the same table in the same message
        // returns to the last position.
        saveScrollProcessSetting()
    }

    /**
     * Reads the four scroll offsets, using 0 for a missing view, and stores them as JSON under the
     * table key. Returns true only after storing; an empty key or any exception returns false. For
     * example, scrollX 240 on the horizontal view and scrollY 600 on the vertical view are saved
     * as (240, 0) and (0, 600).
     */
    fun saveScrollProcessSetting(): Boolean {
        try {
            val horizontalX = mHorizontalScrollView?.scrollX ?: 0
            val horizontalY = mHorizontalScrollView?.scrollY ?: 0
            val verticalX = mVerticalScrollView?.scrollX ?: 0
            val verticalY = mVerticalScrollView?.scrollY ?: 0

            val horizontalScrollProcess = TableScrollProcess.HorizontalScrollProcess(horizontalX, horizontalY)
            val verticalScrollProcess = TableScrollProcess.VerticalScrollProcess(verticalX, verticalY)
            val scrollProcess = TableScrollProcess(horizontalScrollProcess, verticalScrollProcess)

            Log.i(TAG, "save setting for scrollProcess = $scrollProcess")

            val scrollProcessJsonString = Gson().toJson(scrollProcess)
            // The JSON is built before this check, so an empty key discards work that was already
            // done and reports false.
            if (mTableUniqueKey.isEmpty()) {
                Log.e(TAG, "mTableUniqueKey is empty.")
                return false
            }

            ScrollProcessStorage.getInstance().saveScrollProcessSetting(mTableUniqueKey, scrollProcessJsonString)
            return true
        } catch (e: Exception) {
            Log.e(TAG, "saveScrollProcessSetting()...error = $e")
            return false
        }
    }

    fun startPhotoPreview(photoItem: PhotoItem, clickView: View, locationInfo: LocationInfo) {
        // Resolves the activity to start the preview from; if none is found, the click is logged
        // and dropped.
        val activity = this.findActivity()
        if (activity == null) {
            Log.w(TAG, "startPhotoPreview: context is null")
            return
        }

        // A one-item list at index 0, with the clicked view and its on-screen bounds, lets the
        // preview animate from the tapped span.
        val builder = PhotoPreview.PhotoPreviewBuilder
                .create(listOf(photoItem), 0, clickView)
                .setLocationInfo(locationInfo)
        builder.start(activity)

    }

    /**
     * Copies size, key, token and URLs from the rich-text image into a preview item. The clean
     * flag is derived the same way as in the media listener: true whenever a clean scene is set.
     */
    fun toPhotoItem(image: Image): PhotoItem {
        val photoItem = PhotoItem()
        photoItem.height = image.height
        photoItem.width = image.width
        photoItem.imageKey = image.key
        photoItem.token = image.token
        photoItem.type = 2
        photoItem.paths = image.urls
        photoItem.messageIdentity = MessageIdentity("", "")
        photoItem.resourceCleanScene = image.resourceCleanScene
        photoItem.resourceIsCleaned = (image.resourceCleanScene != null)
        return photoItem
    }

    companion object {
        private const val TAG = "TableDetailActivity"
    }
}
