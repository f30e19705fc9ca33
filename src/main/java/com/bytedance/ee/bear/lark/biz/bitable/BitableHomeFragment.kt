/*
 * Configures a document tab fragment as the base workspace landing page. It fixes the tab key,
 * module name and event names, offers a single Recent tab, and builds a submenu of recent, folder,
 * banner and search items. Create clicks open the template center route and report a click event,
 * and the create button is hidden when the user lacks the "base_create_base" benefit. The activity
 * passes fromSource and the workbench flag through setters before committing the fragment. Views
 * found by id are cached until the view is destroyed.
 */
package com.bytedance.ee.bear.lark.biz.bitable

import android.view.View
import android.view.ViewGroup
import com.bytedance.ee.bear.banner.bean.BannerScene
import com.bytedance.ee.bear.bitable.homepage.BitableHomeView
import com.bytedance.ee.bear.bitable.homepage.HomeListener
import com.bytedance.ee.bear.bitable.homepage.PageHeader
import com.bytedance.ee.bear.bitable.homepage.list.RecentListFragment
import com.bytedance.ee.bear.lark.DocTabFragment
import com.bytedance.ee.bear.lark.submenu.BannerMenuItem
import com.bytedance.ee.bear.lark.submenu.FolderMenuItem
import com.bytedance.ee.bear.lark.submenu.MenuItemKey
import com.bytedance.ee.bear.lark.submenu.RecentMenuItem
import com.bytedance.ee.bear.lark.submenu.SearchMenuItem
import com.bytedance.ee.bear.lark.submenu.SubMenuSource
import com.bytedance.ee.bear.list.common.ClickEventParams
import com.bytedance.ee.bear.list.common.ListCache
import com.bytedance.ee.bear.list.common.ListReporter
import com.bytedance.ee.bear.list.homepage.tab.HomeTabEnum
import com.bytedance.ee.bear.list.homepage.tab.TabItem
import com.bytedance.ee.bear.list.homepage.tab.TabProvider
import com.bytedance.ee.bear.list.preload.HomePreloader
import com.bytedance.ee.bear.route.CardRouter
import com.bytedance.ee.bear.unbundle.BenefitManagerAPI
import com.bytedance.ee.bear.widgets.button.CommonCreateButton
import com.ss.android.lark.kacrc.R
import org.koin.java.KoinJavaComponent

open class BitableHomeFragment : DocTabFragment(), BitableHomeView {
  init {
    defaultTabFlag = false
  }

  /**
   * Filled lazily by getCachedView and emptied in onDestroyView, so views from a destroyed
   * hierarchy are not returned later.
   */
  val viewCache: MutableMap<kotlin.Int, View> = LinkedHashMap<kotlin.Int, View>()

  /**
   * Null until setFromSource is called; getFromSource and getFromSourceName both return "" in that
   * case.
   */
  private var fromSource: String? = null

  private var useNewWorkbench: Boolean = false

  override fun getFromSource(): String {
    return fromSource?: ""
  }

  override fun createTabProvider(): TabProvider {
    return BitableHomeFragment.RecentTabProvider()
  }

  override fun createSubMenuProvider(): SubMenuSource {
    return BitableHomeFragment.SubMenuProvider(this)
  }

  fun getUseNewWorkbench(): Boolean {
    return useNewWorkbench
  }

  override fun isNewWorkbench(): Boolean {
    return useNewWorkbench
  }

  /**
   * Resolves through getTabKey, so it is "workbench" unless a subclass overrides the tab key.
   */
  override fun getWorkbenchKey(): String {
    return getTabKey()
  }

  override fun getFromSourceName(): String {
    return getFromSource()
  }

  /**
   * A null title from the superclass becomes "", so the click report never gets a null title.
   */
  override fun getPageTitle(): String {
    val title = super.getPageTitle()
    return title?: ""
  }

  override fun setHomeListener(listener: HomeListener) {
    // do nothing
  }

  override fun getPageHeader(): PageHeader? {
    return null
  }

  override fun onPageShown() {
    // do nothing
  }

  override fun canLoadMore(): Boolean {
    return true
  }

  override fun getSearchHint(): String {
    return ""
  }

  /**
   * Warms the shared list cache first, then the home preloader for this fragment's context.
   */
  override fun preloadHomeData() {
    ListCache.getInstance().preload()
    HomePreloader.get(context).preload()
  }

  /**
   * clickFrom is ignored; this takes the same path as a menu create click with no view.
   */
  override fun onCreateButtonClick(clickFrom: String) {
    onMenuCreateClick(null)
  }

  /**
   * The superclass rule runs first; this adds a second rule, hiding only the inner create button
   * and only when the benefit is absent. A null container leaves nothing to hide.
   */
  override fun hideCreateButtonIfNoBenefit(createBtn: ViewGroup?) {
    super.hideCreateButtonIfNoBenefit(createBtn)
    val bitableNoPrivilege = KoinJavaComponent.get<BenefitManagerAPI>(BenefitManagerAPI::class.java).getBenefitManager().hasBenefit(
      "base_create_base"
    ).not()
    if (!bitableNoPrivilege) {
      return
    }

    val createButton = if (createBtn == null)
      null
    else
      createBtn.findViewById<CommonCreateButton>(R.id.common_create_button)
    createButton?.visibility = View.GONE
  }

  /**
   * The template source comes from getCreateNewFrom, so subclasses can change it while the enter
   * source stays "create_new".
   */
  override fun onMenuCreateClick(view: View?) {
    openTemplateCenter("create_new", getCreateNewFrom())

    ListReporter.report(
      ClickEventParams(
        getModuleName(),
        getPageTitle(),
        "create_new",
        "ccm_template_systemcenter_view",
        getPageTitle(),
        getClickEvent()
      )
    )
  }

  fun setFromSource(fromSource: String?) {
    this.fromSource = fromSource
  }

  fun setUseNewWorkbench(useNewWorkbench: Boolean) {
    this.useNewWorkbench = useNewWorkbench
  }

  /**
   * Navigates with objType 8, a fixed filter, an empty ROOT_TOKEN and this fragment's module name.
   */
  fun openTemplateCenter(enterSource: String, templateSource: String) {
    KoinJavaComponent.get<CardRouter>(CardRouter::class.java).build("/list/template4/activity").withParam("objType", 8).withParam(
      "enterSource",
      enterSource
    ).withParam("template_source", templateSource).withParam("openTemplateCenter", "system").withParam("fixedFilter", true).withParam(
      "key_folder_version",
      true
    ).withParam("MODULE", getModuleName()).withParam("ROOT_TOKEN", "").navigate()
  }

  override fun getTabKey(): String {
    return "workbench"
  }

  protected override fun getPageViewEvent(): String {
    return "ccm_bitable_workspace_landing_page_view"
  }

  protected override fun getClickEvent(): String {
    return "ccm_bitable_workspace_landing_page_click"
  }

  open fun getCreateNewFrom(): String {
    return "bitable_ws_landing_create_new"
  }

  override fun onDestroyView() {
    super.onDestroyView()
    clearViewCache()
  }

  /**
   * On a cache miss, the fragment's root view is searched, and only non-null results are stored,
   * so an id that is not found is searched again on every call. Before the view exists the result
   * is null.
   */
  override fun getCachedView(resId: kotlin.Int): View? {
    var targetView: View? = viewCache[resId]
    if (targetView == null) {
      val view: View? = getView()
      if (view != null) {
        targetView = view!!.findViewById(resId)
        if (targetView != null) {
          viewCache[resId] = targetView as View
        }
      }
    }
    return targetView
  }

  override fun clearViewCache() {
    viewCache.clear()
  }

  override fun getModuleName(): String {
    return "lark_workspace_bitable_landing"
  }

  /**
   * The map keeps insertion order and gives each item its position: Recent 0, Folder 1, Banner 2,
   * Search 3.
   */
  class SubMenuProvider(homePageFragment: DocTabFragment) : SubMenuSource {
    private val menuItems: MutableMap<MenuItemKey, kotlin.Int> = LinkedHashMap<MenuItemKey, kotlin.Int>()

    init {
      var index: kotlin.Int = 0
      menuItems[RecentMenuItem()] = index++
      menuItems[FolderMenuItem(true)] = index++
      menuItems[BannerMenuItem(
        homePageFragment,
        true,
        BannerScene.BITABLE_LANDING,
        "bitable"
      )] = index++
      menuItems[SearchMenuItem(
        true,
        R.dimen.bitable_list_home_sub_menu_height
      )] = index++
    }

    /**
     * Returns the internal map itself, so changes made by a caller also change this provider.
     */
    override fun getMenuItemMap(): MutableMap<MenuItemKey, kotlin.Int> {
      return menuItems
    }
  }// end class

  /**
   * Builds a new list on every call holding one Recent tab, whose fragment is named by its class
   * name.
   */
  class RecentTabProvider : TabProvider {
    override fun getTabs(): MutableList<TabItem> {
      val tabItems: MutableList<TabItem> = ArrayList<TabItem>()
      tabItems.add(
        TabItem(
          HomeTabEnum.RECENT.id,
          R.string.Doc_List_Recent,
          RecentListFragment::class.java.name
        )
      )
      return tabItems
    }
  }// end class
}// end class
