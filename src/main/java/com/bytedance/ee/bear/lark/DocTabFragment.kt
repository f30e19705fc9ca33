package com.bytedance.ee.bear.lark

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.ee.bear.bitable.homepage.BitableHomeView
import com.bytedance.ee.bear.bitable.homepage.HomeListener
import com.bytedance.ee.bear.bitable.homepage.MainTabPage
import com.bytedance.ee.bear.facade.common.BaseFragment2
import com.bytedance.ee.bear.lark.submenu.SubMenuSource
import com.bytedance.ee.bear.list.common.ListReporter
import com.bytedance.ee.bear.list.homepage.tab.TabItem
import com.bytedance.ee.bear.list.homepage.tab.TabProvider
import com.ss.android.lark.kacrc.R

/**
 * A docs home tab: its page header and sub-menu rows, the first of its tabs below them, and the
 * create button. Subclasses give the rows, the tabs and what the page reports.
 */
abstract class DocTabFragment : BaseFragment2(), BitableHomeView {
    /** Whether this is the tab the main window opens on; its page view is then reported once only. */
    protected var defaultTabFlag: Boolean = true
    private var pageViewReported = false
    private var page: MainTabPage? = null
    private val tabs: List<TabItem> by lazy { createTabProvider().getTabs() }

    abstract fun getFromSource(): String

    abstract fun createTabProvider(): TabProvider

    abstract fun createSubMenuProvider(): SubMenuSource

    abstract fun isNewWorkbench(): Boolean

    abstract fun getWorkbenchKey(): String

    abstract fun getFromSourceName(): String

    abstract fun getTabKey(): String

    abstract fun getModuleName(): String

    protected abstract fun getPageViewEvent(): String

    protected abstract fun getClickEvent(): String

    abstract fun onMenuCreateClick(view: View?)

    /** The page's title: the first tab's title. */
    open fun getPageTitle(): String? = tabs.firstOrNull()?.let { getString(it.titleRes) }

    /** Docs pages need no benefit to create; subclasses hide the button where one is needed. */
    open fun hideCreateButtonIfNoBenefit(createBtn: ViewGroup?) {
    }

    open fun getCachedView(resId: Int): View? = view?.findViewById(resId)

    open fun clearViewCache() {
    }

    fun setup(page: MainTabPage, listener: HomeListener?) {
        this.page = page
        listener?.let { setHomeListener(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preloadHomeData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.doc_tab_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menus = getCachedView(R.id.doc_tab_sub_menus) as ViewGroup
        getPageHeader()?.let { menus.addView(it.getView()) }
        createSubMenuProvider().getMenuItemMap().entries.sortedBy { it.value }.forEach { entry ->
            entry.key.createView(this, menus)?.let { menus.addView(it) }
        }
        val tab = tabs.firstOrNull()
        if (tab != null && savedInstanceState == null) {
            val fragment = childFragmentManager.fragmentFactory.instantiate(requireContext().classLoader, tab.fragmentClassName)
            childFragmentManager.beginTransaction().replace(R.id.doc_tab_content, fragment, tab.id).commitNow()
        }
        getCachedView(R.id.common_create_button)?.setOnClickListener { onCreateButtonClick("create_button") }
        hideCreateButtonIfNoBenefit(getCachedView(R.id.doc_tab_create_container) as ViewGroup?)
    }

    override fun onResume() {
        super.onResume()
        if (!defaultTabFlag || !pageViewReported) {
            pageViewReported = true
            ListReporter.reportView(
                getPageViewEvent(),
                getModuleName(),
                mapOf("from" to getFromSourceName(), "workbench" to if (isNewWorkbench()) getWorkbenchKey() else "")
            )
        }
        onPageShown()
    }
}
