/*
 * Hosts a folder browsing screen with a title fragment above two content fragments, the
 * extract-package view (type 0) and the file list (type 1), which share one container where one is
 * shown and the other hidden. Launch params read from the intent choose the first content type,
 * and every fragment is built from them. Each fragment reports back through a listener object, and
 * those listeners switch the visible content, update the title bar or route a file to the detail
 * page. Back presses go first to the title fragment, then to the current content fragment, and
 * only then finish the activity.
 */
package com.ss.android.lark.filedetail.impl.folder.manage.page

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.framework.utils.MimeUtils
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chat.entity.message.content.FileContent
import com.ss.android.lark.chat.entity.message.content.FileState
import com.ss.android.lark.filedetail.dto.FileDetailLaunchParams
import com.ss.android.lark.filedetail.dto.FolderManageLaunchParams
import com.ss.android.lark.filedetail.impl.detail.FileDetailRouter
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FileType
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderInfo
import com.ss.android.lark.filedetail.impl.folder.manage.entity.FolderItem
import com.ss.android.lark.filedetail.impl.folder.manage.page.extract_package.ExtractPackageFragment
import com.ss.android.lark.filedetail.impl.folder.manage.page.extract_package.ExtractPackageListener
import com.ss.android.lark.filedetail.impl.folder.manage.page.file_list.FileListFragment
import com.ss.android.lark.filedetail.impl.folder.manage.page.file_list.FileListListener
import com.ss.android.lark.filedetail.impl.folder.manage.page.title.FolderTitleFragment
import com.ss.android.lark.filedetail.impl.folder.manage.page.title.FolderTitleListener
import com.ss.android.lark.filedetail.impl.folder.manage.service.PreviewSupportChecker
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.ui.IActionTitlebar
import com.suite.lark.component.logger.trace.ComponentLogger
import kotlin.math.ceil
import kotlin.Triple

class FolderManageActivity : BaseFragmentActivity() {

    @JvmField
    var titleFragment: FolderTitleFragment? = null
    /**
     * Caches content fragments by type; getContentFragment fills it lazily and onDestroy clears
     * it.
     */
    private val contentMap = mutableMapOf<Int, BaseFolderContentFragment>()
    /**
     * Null when the intent has no params or any of messageId, fileKey or chatId is empty; onCreate
     * then finishes.
     */
    val launchParams by lazy { initLaunchParams() }
    /**
     * Holds the preload count, the column count and the gap between items, computed once on first
     * access.
     */
    val displayParams by lazy { initDisplayParam() }
    // Content types: 0 = extracted package, 1 = file list
    @JvmField
    var curType = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragments are built from the launch params each time, never restored.
        savedInstanceState?.clear()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_folder_view_new)
        // Every fragment constructor below calls requireNotNull on the params, so the activity
        // must stop here rather than build them.
        if (launchParams == null) {
            ComponentLogger.markPosition("modules/biz/core/file-detail-new/", "FolderManageActivity", "60")
            Log.i("FolderManageActivityV2", "launch params is null")
            finish()
            return
        }
        // A missing previewType falls back to the file list (1).
        initContentFragments(launchParams?.previewType ?: 1)
        // The title fragment is added only when the layout has a title_layout view.
        findViewById<View>(R.id.title_layout)?.let {
            val fragment =
                FolderTitleFragment(requireNotNull(launchParams), createFragmentListener())
            supportFragmentManager.beginTransaction().add(R.id.title_layout, fragment).commit()
            titleFragment = fragment
        }
    }

    private fun createFragmentListener() = object : FolderTitleListener {
        override fun onOpenDetail(item: FolderItem) {
            FileDetailRouter.showFileDetail(getFileDetailLaunchPrams(item, requireNotNull(launchParams)))
        }

        override fun onFolderClick(item: FolderItem) {
            // Switching first makes the target fragment visible and current, so the following
            // getContentFragment(curType) opens the item in it.
            switchContentFragment(getFilePreviewType(item))
            getContentFragment(curType).openItem(item)
        }

    }

    /**
     * Both fragments are added in one transaction so later switches only toggle visibility and
     * each keeps its state; any type other than 0 pairs with type 0 as the hidden one.
     */
    private fun initContentFragments(fragmentType: Int) {
        curType = fragmentType
        val noUseFragment = getContentFragment(if (fragmentType == 0) 1 else 0)
        val curFragment = getContentFragment(fragmentType)
        supportFragmentManager.beginTransaction()
            .add(R.id.content_layout, curFragment)
            .add(R.id.content_layout, noUseFragment)
            .hide(noUseFragment)
            .show(curFragment)
            .commit()
    }

    /**
     * Does nothing when the type is already showing; otherwise it hides the old fragment and shows
     * the new one.
     */
    fun switchContentFragment(fragmentType: Int) {
        if (curType == fragmentType) {
            return
        }
        val oldType = curType
        curType = fragmentType
        val currentFragment = getContentFragment(oldType)
        val showFragment = getContentFragment(curType)
        supportFragmentManager.beginTransaction()
            .hide(currentFragment)
            .show(showFragment)
            .commit()
    }

    private fun createExtractPackagesFragment(): BaseFolderContentFragment {
        val listener = object : ExtractPackageListener {
            override fun setLoading(isLoading: Boolean) {
                // Forwards the loading state to the title bar without an action.
                titleFragment?.updateTitleBar(isLoading, null)
            }

            override fun onOpenDetail() {
                // Nothing opens when the title fragment has no current item.
                val folderItem = titleFragment?.getCurrentItem() ?: return
                FileDetailRouter.showFileDetail(getFileDetailLaunchPrams(folderItem, requireNotNull(launchParams)))
            }

            // Switches to the file list before handing it the folder key and info.
            override fun openFolder(key: String, info: FolderInfo) {
                switchContentFragment(1)
                (getContentFragment(1) as? FileListFragment)?.openFolder(key, info)
            }

            override fun getDisplayParams() = displayParams
            override fun onDismiss() {
                titleFragment?.onDismiss()
            }

            // Yields an empty key when the title fragment has no current item.
            override fun getFolderKey() = titleFragment?.getCurrentItem()?.key ?: ""
        }
        return ExtractPackageFragment(requireNotNull(launchParams), listener)
    }

    private fun createFileListFragment(): BaseFolderContentFragment {
        val listener = object : FileListListener {
            override fun onExtraAction(isLoading: Boolean, action: IActionTitlebar.Action) {
                titleFragment?.updateTitleBar(isLoading, action)
            }

            override fun onItemClick(item: FolderItem) {
                // Types 0 and 1 are entered through the title fragment inside this screen; any
                // other type opens in the file detail page.
                when (getFilePreviewType(item)) {
                    0, 1 -> {
                        titleFragment?.enterFolder(item)
                    }
                    else -> {
                        FileDetailRouter.openFileDetail(getFileDetailLaunchPrams(item, requireNotNull(launchParams)))
                    }
                }
            }

            override fun getDisplayParams() = displayParams
            override fun onDismiss() {
                titleFragment?.onDismiss()
            }
        }
        return FileListFragment(requireNotNull(launchParams), listener)
    }

    /**
     * Returns the cached fragment, or creates one and stores it under the requested key: type 0
     * gives the extract-package fragment and any other type gives a file list.
     */
    fun getContentFragment(type: Int) = contentMap[type]?.let { it }
            ?: (if (type == 0) {
                createExtractPackagesFragment()
            } else {
                createFileListFragment()
            }).also {
                contentMap[type] = it
            }

    /**
     * The state is DOWNLOAD when the item has no local path and DONE otherwise, and the MIME type
     * comes from the item name; the passed params object keeps the item's extraInfo afterwards.
     */
    fun getFileDetailLaunchPrams(item: FolderItem, launchParams: FolderManageLaunchParams): FileDetailLaunchParams {
        val fileContent = FileContent().apply {
            name = item.name
            key = item.key
            filePath = item.filePath
            fileState = if (item.filePath.isEmpty()) FileState.DOWNLOAD else FileState.DONE
            mime = MimeUtils.getMIMEType(item.name)
            size = item.size
            filePreviewStage = item.filePreviewStage
        }
        launchParams.extraInfo = item.extraInfo
        return launchParams.toFileDetailLaunchParams(this, fileContent)
    }

    /**
     * Each cached fragment is asked via canHandle, and the first match in insertion order wins.
     * Otherwise a folder gives 1, a package that PreviewSupportChecker accepts by size and name
     * gives 0, and anything else gives 2, so an unsupported file becomes 2.
     */
    fun getFilePreviewType(item: FolderItem) =
        contentMap.firstNotNullOfOrNull {
            if (it.value.canHandle(item)) {
                it.key
            } else {
                null
            }
        }
            ?: if (item.fileType == FileType.FOLDER) {
                1
            } else {
                PreviewSupportChecker.isSupportedPackage(item.size, item.name).let {
                    when (it) {
                        true -> 0
                        else -> 2
                    }
                }
            }

    /**
     * Drops the fragment references held by this activity once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        contentMap.clear()
        titleFragment = null
    }

    override fun onStop() {
        super.onStop()
        // Runs only when EnterTransitionCrashOptimizer holds a context and the API level is 21 or
        // higher.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Flush pending pre-draw callbacks; any failure is ignored.
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Example at density 3 and a 1080x2340 screen: item 300, margin 48, columns (1080-48)/348 = 2,
     * gap (1080-600)/3 = 160. Rows are ceil(2340/324) = 8, and 8*2 = 16 is raised to 20, giving
     * (20, 2, 160).
     */
    fun initDisplayParam(): Triple<Long, Int, Int> {
        val windowWidth = resources.displayMetrics.widthPixels
        val itemWidth = UIUtils.dp2px(this, 100f)
        val itemMargin = UIUtils.dp2px(this, 16f)
        var columnCount = (windowWidth - itemMargin) / (itemMargin + itemWidth)
        // A width too small for one column is logged as an exception, not thrown, and three
        // columns are used instead.
        if (columnCount <= 0) {
            IllegalWindowWidthException("compute column is 0, windowWidth=$windowWidth")
                .also {
                    ComponentLogger.markPosition("modules/biz/core/file-detail-new/", "FolderManageActivity", "271")
                    Log.e("FolderManageActivityV2", it, true)
                }
            columnCount = 3
        }
        // The space left after the items is split into columnCount + 1 equal gaps, one on each
        // side of every column.
        val realItemWidth = (windowWidth - itemWidth * columnCount) / (columnCount + 1)
        val itemHeight = UIUtils.dp2px(this, 108f)
        val needLineCount = ceil(resources.displayMetrics.heightPixels / itemHeight.toFloat()).toInt()
        var needPreLoadCount = needLineCount.toLong() * columnCount
        // Keeps the preload count between 20 and 50.
        needPreLoadCount = needPreLoadCount.coerceAtLeast(20).coerceAtMost(50)
        return Triple(needPreLoadCount, columnCount, realItemWidth)
    }

    fun initLaunchParams(): FolderManageLaunchParams? {
        // When any id is empty the first branch yields null; otherwise the else branch evaluates
        // null ?: launchParams and returns the params.
        return intent?.extras?.getParcelable<FolderManageLaunchParams>("extra.launch.params")?.let { launchParams ->
            if (launchParams.messageId.isEmpty() || launchParams.fileKey.isEmpty() || launchParams.chatId.isEmpty()) {
                null
            } else null
                ?: launchParams
        }
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // Consumers are asked in order (title, then current content) and the first that returns
        // true stops the chain.
        if (titleFragment?.handleBackPressed() == true) {
            return
        }
        if (getContentFragment(curType).handleBackPressed() == true) {
            return
        }
        finish()
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When the hook is disabled the context is returned unwrapped.
        if (LanguageServiceImpl.isLanguageHookDisabled()) {
            return context
        }
        // Each hooked call is reported, then the context is wrapped by the language manager.
        LanguageManager.getInstance().getHookMonitor().report("lancet_hook_create_configuration", context)
        ComponentLogger.markPosition("modules/biz/core/file-detail-new/", "FolderManageActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    companion object
}
