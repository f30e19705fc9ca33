/*
 * A title-bar image action that opens the space search route filtered to base objects, then
 * reports a search click. The activity creates it in initTitle with a tinted icon. The minimum
 * title-bar height and a copy of the activity's more-item list are passed along as route
 * parameters.
 */
package com.bytedance.ee.bear.lark.biz.bitable

import android.graphics.drawable.Drawable
import android.view.View
import com.bytedance.ee.bear.list.common.ClickEventParams
import com.bytedance.ee.bear.list.common.ListReporter
import com.bytedance.ee.bear.route.CardRouter
import com.bytedance.ee.bear.widgets.BaseTitleBar
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.ss.android.lark.utils.LarkContext
import java.util.ArrayList

class SearchBarClickListener(

  drawable: Drawable,

  private val activity: BitableHomeActivity
) : BaseTitleBar.ImageAction(drawable) {

  override fun onClick(view: View?) {
    // The dimension is truncated by toInt, so 48.75 px becomes 48.
    DwarfLocator.get(LarkContext.getApplication(), CardRouter::class.java).build("/search/space_search/activity").withParam(
      "KEY_SEARCH_BAR_DY",
      activity.getResources().getDimension(R.dimen.list_home_title_bar_height_min).toInt()
    ).withParam("KEY_SEARCH_OBJ_TYPE", 8).withParam("fixed_filter_type", true).withParam(
      "module",
      "lark_workspace_bitable_landing"
    ).withTransition(R.anim.facade_hold, R.anim.facade_hold).withParam(
      "specify_more_item_list",
      ArrayList<String>(activity.specifyMoreItemList)
    ).navigate()
    ListReporter.report(
      ClickEventParams(
        "lark_workspace_bitable_landing",
        "recent",
        "search",
        "search_main_view",
        "recent",
        "ccm_bitable_workspace_landing_page_click"
      )
    )
  }
}// end class
