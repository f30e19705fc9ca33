/*
 * Hosts the folder and wiki selector. It reads a SelectorConfig and a shortcut flag from the
 * launching intent and shows either a wiki list or a root selection screen as the base. It then
 * stacks folder, search, wiki and space screens on top as its SelectCallback methods are called,
 * and each of those gets a back-stack entry so back presses pop screens before closing the
 * activity. Results from started activities go to every fragment, and for listed request codes
 * they are passed to the caller as the selector finishes.
 */
package com.bytedance.ee.bear.wikiv2.selector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.bytedance.ee.bear.contract.route.parcelable.ParcelableRouter
import com.bytedance.ee.bear.facade.common.BaseActivity
import com.bytedance.ee.bear.list.config.ListFeatureConfig
import com.bytedance.ee.bear.list.dto.FolderVersion
import com.bytedance.ee.bear.list.impl.LarkImpl
import com.bytedance.ee.bear.list.selector.FolderBean
import com.bytedance.ee.bear.list.selector.SelectorConfig
import com.bytedance.ee.bear.list.selector.SelectorScope
import com.bytedance.ee.bear.list.selector.SelectorType
import com.bytedance.ee.bear.search.SearchPickerService
import com.bytedance.ee.bear.search.SelectFolderConfig
import com.bytedance.ee.bear.search.SelectPickerConfig
import com.bytedance.ee.bear.search.SelectTabConfig
import com.bytedance.ee.bear.search.SelectTitleConfig
import com.bytedance.ee.bear.search.SelectWikiConfig
import com.bytedance.ee.bear.wikiv2.home.viewall_multitab.ViewAllMultiTabFragment
import com.bytedance.ee.bear.wikiv2.mylib.MyLibraryHelper
import com.bytedance.ee.bear.wikiv2.searchv2.SelectCallback
import com.bytedance.ee.bear.wikiv2.searchv2.WikiSearchItem
import com.bytedance.ee.bear.wikiv2.selector.config.SelectorTitleConfig
import com.bytedance.ee.bear.wikiv2.wikitreev2.WikiTreeRouter
import com.bytedance.ee.log.Logger
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.entity.UserStatusEvent
import com.ss.android.lark.picker.statistics.PickerStatistics
import org.koin.java.KoinJavaComponent

class SelectorActivity : BaseActivity(), SelectCallback, ActivityHost {

    companion object {

        const val TAG = "SelectorActivity"
    }

    /**
     * Set in initData and read by initFragment and most callbacks, so initData must run before any
     * of them.
     */
    private lateinit var selectorConfig: SelectorConfig
    /**
     * True when the intent marks the launch as coming from a shortcut; it only changes the search
     * tabs in openAllSearch.
     */
    private var isShortCut: Boolean = false

    private fun initData() {
        val bundle = intent?.extras
        // With no extras, finish() is only requested: the method goes on, selectorConfig falls
        // back to a default SelectorConfig, and onDoCreate still builds a fragment.
        if (bundle == null) {
            Logger.i(TAG, "bundle is null.")
            finish()
        }
        selectorConfig = bundle?.getParcelable<SelectorConfig>("extra_config") ?: SelectorConfig()
        isShortCut = intent.extras?.getBoolean("src_is_shortcut") ?: false
    }

    override fun onDoCreate(savedInstanceState: Bundle?) {
        super.onDoCreate(savedInstanceState)
        // The order matters: initFragment reads selectorConfig.scope, which is only set once
        // initData has run.
        initData()
        initFragment()
    }

    /**
     * Computed on each read from the V2 flag and put into the FolderBeans built by openMySpace and
     * openSharedSpace.
     */
    private val ownerType: Int
        get() = if (ListFeatureConfig.isV2Enabled()) {
            FolderVersion.v2()
        } else {
            FolderVersion.v1()
        }

    private fun initFragment() {
        Logger.i(TAG, "initFragment()...selectorConfig = $selectorConfig")
        // Screens restored with the activity's state are kept, not added again.
        if (supportFragmentManager.findFragmentById(android.R.id.content) != null) return
        // A wiki-only selector goes straight to the wiki list unless a personal library is available
        val shouldShowWikiDirect = (ListFeatureConfig.isMyLibraryEnabled() || ListFeatureConfig.isMyLibraryEntryEnabled()) &&
                !MyLibraryHelper.getMyLibraryId(LarkImpl(this)).isNullOrEmpty()
        // For example, scope WIKI_ONLY with both library flags off, or with a flag on but an empty
        // library id, shows the wiki list directly. WIKI_ONLY with a non-empty id, or any other
        // scope, shows the root screen.
        if (selectorConfig.scope == SelectorScope.WIKI_ONLY && !shouldShowWikiDirect) {
            showWikiDirect()
        } else {
            showRootSelectFragment()
        }
    }

    private fun showRootSelectFragment() {
        val fragmentManager = supportFragmentManager
        Logger.i(TAG, "showRootSelectFragment()...")
        // The base screen is added without a back-stack entry, so once it is the only screen, a
        // back press reaches super.onBackPressed and closes the activity.
        fragmentManager.beginTransaction().add(
            android.R.id.content,
            RootFragmentFactory.create(
                fragmentManager, this,
                intent?.extras
            )
        ).commitAllowingStateLoss()
    }

    /**
     * 显示知识库页面
     */
    private fun showWikiDirect() {
        Logger.i(TAG, "showWikiDirect()...")
        val libraryFragment = ViewAllMultiTabFragment()
        // The wiki list gets all of the intent's extras as its arguments. It is put in place with
        // replace and no back-stack entry, so it is the base screen too.
        libraryFragment.arguments = intent?.extras
        val simpleName = libraryFragment.javaClass.simpleName
        supportFragmentManager.beginTransaction()
            .replace(
                android.R.id.content, libraryFragment,
                simpleName
            )
            .commitAllowingStateLoss()
    }

    private fun commitFragment(fragment: Fragment) {
        // Every pushed screen passes through here. addToBackStack lets onBackPressed pop it.
        // commitAllowingStateLoss lets the commit run even after state is saved, at the risk of
        // that transaction not being restored.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                R.anim.facade_slide_right_in, R.anim.facade_slide_left_out,
                R.anim.facade_slide_left_in, R.anim.facade_slide_right_out
            )
            .add(
                android.R.id.content, fragment
            )
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    override fun afterUserOffline(event: UserStatusEvent) {
        super.afterUserOffline(event)
    }

    override fun afterUserOnline(event: UserStatusEvent) {
        super.afterUserOnline(event)
    }

    override fun openFolder(bean: FolderBean) {
        Logger.i(
            TAG, "openFolder()...folderType = " + bean + ".folderType, "
                    + "isShareFolder = " + bean + ".isShareFolder"
                    + ", ownerType = " + bean + ".ownerType"
        )
        // Along with the bean's fields, the factory gets the caller's "extra_is_at_vc" flag (false
        // when absent) and the intent's full extras.
        commitFragment(
            FolderFragmentFactory.create(
                supportFragmentManager,
                this,
                bean.folderType,
                bean.token,
                bean.name,
                bean.ownerType,
                bean.isShareFolder,
                bean.optionFlag,
                bean.source,
                intent.getBooleanExtra("extra_is_at_vc", false),
                intent?.extras,
                bean.extraFlag
            )
        )
    }

    override fun openAllSearch() {
        Logger.i(TAG, "openAllSearch()...")
        // A space-only selector searches folders alone; every other scope opens the combined wiki
        // and folder search.
        if (selectorConfig.scope === SelectorScope.SPACE_ONLY) {
            openSpaceSearch()
        } else {
            val title = getString(R.string.Doc_Facade_Search)
            // The tab flag is false only when the type is WIKI_MOVE_TO and the launch came from a
            // shortcut. WIKI_MOVE_TO without a shortcut, or any other type, keeps it true.
            val pickerConfig = SelectPickerConfig(
                PickerStatistics.Scene.CcmSearchInWikiAndFolder,
                false,
                false,
                false,
                SelectWikiConfig(true),
                SelectTitleConfig(true, title),
                SelectTabConfig(selectorConfig.type != SelectorType.WIKI_MOVE_TO || !isShortCut)
            )
            val bundle = intent?.extras
            // When the intent has no extras, the bundle is null and the search fragment is created
            // without this picker config.
            bundle?.putSerializable("KEY_PICKER_CONFIG", pickerConfig)
            val fragment = KoinJavaComponent.get(SearchPickerService::class.java).createSearchFragment(this, bundle)
            commitFragment(fragment)
        }
    }

    override fun openSpaceSearch() {
        Logger.i(TAG, "openSpaceSearch()...")
        val title = getString(R.string.Doc_Facade_SelectFolder)
        val folderConfig = SelectFolderConfig(
            PickerStatistics.Scene.CcmSearchFolder,
            false,
            title,
            false
        )
        // Unlike the combined search, the folder search is given only its own config and none of
        // the intent's extras.
        val fragment = KoinJavaComponent.get(SearchPickerService::class.java).createFolderSearchFragment(this, folderConfig)
        commitFragment(fragment)
    }

    override fun openWiki() {
        Logger.i(TAG, "openWiki()...")
        val fragment = ViewAllMultiTabFragment()
        fragment.arguments = intent?.extras
        commitFragment(fragment)
    }

    override fun back() {
        super.back()
    }

    override fun openWiki(data: WikiSearchItem) {
        // A picked wiki is opened through the router with the selection target, not pushed as a
        // fragment here.
        KoinJavaComponent.get(ParcelableRouter::class.java).openWiki(
            this,
            data,
            intent?.extras, selectorConfig.target
        )
    }

    override fun openMyLibrary() {
        Logger.i(TAG, "openMyLibrary()...")
        WikiTreeRouter.openMyLibrary(
            this, intent?.extras, selectorConfig.target,
            LarkImpl(this)
        )
    }

    override fun openMySpace() {
        Logger.i(TAG, "openMySpace()...")
        val title = getString(SelectorTitleConfig.getMySpaceResId())
        val source = FolderSource.MY_SPACE.source
        // My Space is opened as a root folder with an empty token, going through openFolder so it
        // is stacked and logged like any folder.
        openFolder(
            FolderBean(
                4, "",
                title, false, source, ownerType, false
            )
        )
    }

    override fun openSharedSpace() {
        Logger.i(TAG, "openSharedSpace()...")
        val title = getString(SelectorTitleConfig.getSharedSpaceResId())
        val source = FolderSource.SHARED_SPACE.source
        // Same as openMySpace, but with the shared flag set to true and the shared-space title and
        // source.
        openFolder(
            FolderBean(
                6, "",
                title, true, source, ownerType, false
            )
        )
    }

    override fun onBackPressed() {
        Logger.i(TAG, "onBackPressed()...")
        // Each back press pops only one pushed screen.
        if (supportFragmentManager.backStackEntryCount >= 1) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        SelectorConfig.CREATOR.setWeakReference(null)
    }

    private fun fragmentActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Pushed screens are added, not replaced, so every screen still on the stack gets the
        // result, not just the top one.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(
                requestCode, resultCode, data
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.i(
            TAG, "onActivityResult()...requestCode = $requestCode" +
                    ", resultCode = $resultCode"
        )
        // Fragments see the result before the activity may finish below.
        fragmentActivityResult(requestCode, resultCode, data)
        // Pass a completed selection back to the caller and close the selector
        if ((requestCode == 1024 ||
                requestCode == 3025 ||
                requestCode == 1029 ||
                requestCode == 1031) &&
            (resultCode == Activity.RESULT_OK || resultCode == 100)
        ) {
            // For example, request 3025 with result 100 is passed on and closes the selector.
            // Result 101 does the same for any request code. Any code not listed leaves the
            // selector open.
            setResult(resultCode, data)
            finish()
        } else if (resultCode == 101) {
            setResult(resultCode, data)
            finish()
        } else if (requestCode == 1025 ||
            requestCode == 2025 ||
            requestCode == 4025 ||
            requestCode == 1026 ||
            requestCode == 2026 ||
            requestCode == 4026 ||
            requestCode == 3026
        ) {
            // For this group only RESULT_OK is passed on; a cancel keeps the selector open on its
            // current screen.
            if (resultCode == Activity.RESULT_OK) {
                setResult(resultCode, data)
                finish()
            }
        } else if (requestCode == 1033) {
            if (resultCode == 101) {
                finish()
            }
        }
    }

    override fun onUserOffline(event: UserStatusEvent) {
        super.onUserOffline(event)
    }

    override fun onUserOnline(event: UserStatusEvent) {
        super.onUserOnline(event)
    }

    override fun provideComponent(): ActivityComponent {
        // Names ActivityHost's implementation explicitly to pick it among the inherited ones.
        return super<ActivityHost>.provideComponent()
    }

    override fun provideUserSession(): UserSession {
        return try {
            // If the session lookup throws, the session comes from a fresh LarkImpl instead, so
            // this method returns that session rather than passing the exception on.
            SessionHelper.getSession(this)
        } catch (e: Exception) {
            LarkImpl().userSession
        }
    }
}
