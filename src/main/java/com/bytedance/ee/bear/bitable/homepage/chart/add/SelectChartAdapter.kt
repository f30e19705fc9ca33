/*
 * Expandable RecyclerView adapter that lists dashboards as groups and their charts as child rows,
 * and lets the user tick charts to add, up to a limit read from settings. setDashboards replaces
 * the list and notifies. After attach, an observer on the RecyclerView's adapter rebuilds two
 * lookups whenever it is notified: chart token to cached position, and dashboard to header flat
 * position. updateChartData uses the token lookup to refresh one chart row, and falls back to a
 * full rebuild and refresh when the cached entry no longer matches the list. Selection state lives
 * in SelectChartViewModel, and CHART_STATUS payloads re-apply it to rows without redrawing chart
 * content.
 */
package com.bytedance.ee.bear.bitable.homepage.chart.add

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ee.bear.bitable.homepage.chart.ChartAdapterDelegate
import com.bytedance.ee.bear.bitable.homepage.chart.ChartConfig
import com.bytedance.ee.bear.bitable.homepage.chart.ChartType
import com.bytedance.ee.bear.bitable.homepage.chart.container.JSContextTag
import com.bytedance.ee.bear.bitable.homepage.chart.entity.BaseChartEntity
import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartData
import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartEntity
import com.bytedance.ee.bear.bitable.homepage.chart.entity.DashboardEntity
import com.bytedance.ee.bear.bitable.homepage.chart.widget.chart.ChartItemView
import com.bytedance.ee.bear.bitable.utils.AdapterOpsObserver
import com.bytedance.ee.log.Logger
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder
import com.ss.android.lark.integrator.lancet.LancetHook
import com.norriren.component.universe_design.checkbox.UDCheckBox
import com.norriren.component.universe_design.toast.LoadingToast
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.utils.DevEnvUtil
import com.ss.android.lark.appsetting.api.SettingManager
import com.ss.android.lark.component.appcontext.LarkAppContext
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.utils.UIHelper

/**
 * 视图结构：
 *
 * - [D]ashboard1
 *   - Chart-1
 *   - Chart-2
 * - [D]ashboard2
 *   - Chart-3
 *   - Chart-4
 * ......
 */
internal class SelectChartAdapter(
    private val lifecycleOwner: LifecycleOwner,
    private val expandableManager: RecyclerViewExpandableItemManager,
    val selectChartViewModel: SelectChartViewModel,
) : AbstractExpandableItemAdapter<SelectChartAdapter.DashboardViewHolder, RecyclerView.ViewHolder>(), ChartAdapterDelegate {
    // 最大可选择图表数
    private val maxChartCount = SettingManager.getInstance().get(ChartConfig::class.java).b()

    // 维护最新的数据
    private val dashboards: MutableList<DashboardEntity> = ArrayList()

    /**
     * [index 缓存] vvvvvvvvvvvvvvvvvvvvvvvvvvvvv
     * */

    // 供业务方做 Stable ID 分配
    private val stableIdMapper = StableIdMapper()

    // 维护 chartToken 到单个 Chart 数据的映射，方便快速更新某个特定的 Chart
    private val chartPositions = mutableMapOf<String, ChartPosition>()

    // 维护 dashboardId 到其对应的全局 flatPosition
    val groupFlatPositions = LinkedHashMap<String, Int>()

    // 提供全局 flatPositions
    val groupFlatPositionsProvider: () -> Collection<Int> = {
        groupFlatPositions.values
    }

    /**
     * Stays null until onAttachedToRecyclerView runs, and setDashboards uses that to decide
     * whether it must rebuild the index itself.
     */
    private var recyclerView: RecyclerView? = null

    // 最后一个大于最大上限 Toast，用于取消 Toast
    private var currentToast: LoadingToast? = null

    /**
     * [index 缓存] ^^^^^^^^^^^^^^^^^^^^^^^^^^^^^
     * */

    init {
        // Ids come from stableIdMapper, so a dashboard or chart keeps the same id across repeated
        // setDashboards calls as long as its identifier string is unchanged.
        setHasStableIds(true)
    }

    /**
     * 缓存
     * */
    private class StableIdMapper {
        private var nextId = 0L
        private val idsByToken = mutableMapOf<String, Long>()

        /**
         * Ids are handed out in first-seen order starting at 0 and are never removed; for example,
         * identifiers "a", "b", "a" yield 0, 1, 0.
         */
        fun getStableId(identifier: String): Long {
            return idsByToken.getOrPut(identifier) {
                // also returns the current value before the increment, so the first identifier
                // gets 0.
                nextId.also { nextId++ }
            }
        }
    }

    internal class DashboardViewHolder(itemView: View) : AbstractExpandableItemViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.hp_dashboard_title)
        val expandStatusView: View = itemView.findViewById(R.id.hp_dashboard_expand_status)
    }

    /**
     * Placeholder row, bound as the single child of a dashboard that has no charts.
     */
    internal class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Declared inner because its init needs the adapter's lifecycleOwner.
     */
    internal inner class ChartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.hp_chart_title)
        val checkBox: UDCheckBox = itemView.findViewById(R.id.hp_chart_check_status)
        val chartItemView: ChartItemView = itemView.findViewById(R.id.hp_chart_item)

        init {
            chartItemView.a()
            chartItemView.a(ChartItemView.MeasureHeightStrategy.BY_CHART_TYPE)
            chartItemView.a(lifecycleOwner)
        }
    }

    /**
     * Writes new data into the cached chart entity and refreshes only that row. If the token has
     * no cached entry, the index is rebuilt but this update is dropped: debug and develop builds
     * throw, and other builds log and return.
     */
    fun updateChartData(chartToken: String, chartData: ChartData) {
        // 如果没找到对应的 Chart 数据，则重新更新一次索引
        val chartPosition = chartPositions[chartToken] ?: run {
            rebuildChartIndex()
            if (DevEnvUtil.isDebugMode(LarkAppContext.a().context) || DevEnvUtil.isDevelopPackage(LarkAppContext.a().context)) throw RuntimeException("chart index cache not found, it should not happen")
            Logger.a(TAG, "chart index cache not found, it should not happen", throwable = RuntimeException("chart index cache not found, it should not happen"))
            return@updateChartData
        }

        // Equal data means nothing to redraw, so no notification is sent.
        if (chartPosition.chart.chartData == chartData) {
            return
        }
        // The entity is mutated in place, so the full-refresh branch below also binds the new
        // data.
        chartPosition.chart.chartData = chartData
        // 如果缓存的不匹配，或都没缓存，重新构建索引，并重新刷新全部数据
        if (chartPosition.dashboard === dashboards.getOrNull(chartPosition.groupPosition) &&
            chartPosition.chart === dashboards.getOrNull(chartPosition.groupPosition)?.d()?.getOrNull(chartPosition.childPosition)) {
            // Reached only when the cached dashboard and chart are the very same objects (===)
            // still found at the cached positions, so an index built for an earlier list cannot
            // aim the update at the wrong row.
            expandableManager.a(chartPosition.groupPosition, chartPosition.childPosition, 1)
        } else {
            // On a mismatch, debug and develop builds throw. Other builds log, rebuild the index
            // and rebind everything.
            if (DevEnvUtil.isDebugMode(LarkAppContext.a().context) || DevEnvUtil.isDevelopPackage(LarkAppContext.a().context)) throw RuntimeException("it should not happen, cached dashboard not match")
            Logger.a(TAG, "it should not happen, cached dashboard not match", throwable = RuntimeException("it should not happen, cached dashboard not match"))
            rebuildChartIndex()
            notifyDataSetChanged()
        }
    }

    /**
     * OK，以下都是 RecyclerView 相关实现
     * */

    fun setDashboards(newDashboards: List<DashboardEntity>) {
        // The list is refilled in place rather than replaced, so other references to it stay
        // valid.
        dashboards.apply {
            clear()
            addAll(newDashboards)
        }

        // Before attach, no observer exists to rebuild the index, so it is done here. Once
        // attached, the observer registered in onAttachedToRecyclerView handles the rebuild after
        // notifyDataSetChanged.
        if (recyclerView == null) {
            rebuildChartIndex()
        }
        notifyDataSetChanged()
    }

    /**
     * There is one group per dashboard.
     */
    override fun a(): Int {
        return dashboards.size
    }

    override fun b_(groupPosition: Int): Long {
        return stableIdMapper.getStableId(dashboards[groupPosition].b())
    }

    /**
     * Child ids share the mapper with group ids. The placeholder child of an empty dashboard is
     * keyed by the dashboard's hashCode string, and a chart without a token by its own hashCode
     * string.
     */
    override fun a(groupPosition: Int, childPosition: Int): Long {
        val id = if (isGroupEmpty(groupPosition)) {
            dashboards[groupPosition].hashCode().toString()
        } else {
            dashboards[groupPosition].d()[childPosition].let { it.chartToken ?: it.hashCode().toString() }
        }
        return stableIdMapper.getStableId(id)
    }

    @Suppress("UNUSED_PARAMETER")
    override fun d(parent: ViewGroup, viewType: Int): DashboardViewHolder {
        val view = inflateView(LayoutInflater.from(parent.context), R.layout.bitable_homepage_dashboard_item, parent, false)
        return DashboardViewHolder(view)
    }

    @Suppress("UNUSED_PARAMETER")
    override fun e(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == ITEM_TYPE_EMPTY) {
            createEmptyViewHolder(parent, viewType)
        } else {
            createChartViewHolder(parent, viewType)
        }
    }

    /**
     * Dashboard 始终允许展开和折叠，一律返回 true
     */
    @Suppress("UNUSED_PARAMETER")
    private fun canChangeDashboardExpand(
        holder: DashboardViewHolder?, groupPosition: Int, x: Int, y: Int, expand: Boolean
    ): Boolean = true

    /**
     * An empty dashboard reports 1 child so its placeholder row appears: 0 charts gives 1, and 3
     * charts gives 3.
     */
    override fun b(groupPosition: Int): Int {
        val count = dashboards[groupPosition].d().size
        return if (count == 0) 1 else count
    }

    override fun b(groupPosition: Int, childPosition: Int): Int {
        return if (isGroupEmpty(groupPosition)) ITEM_TYPE_EMPTY else {
            // Only STATISTICS charts get their own view type. Every other chart type maps to
            // ITEM_TYPE_SIMPLE_CHART.
            if (dashboards[groupPosition].d()[childPosition].chartTypeEnum == ChartType.STATISTICS) ITEM_TYPE_STATISTICS_CHART else ITEM_TYPE_SIMPLE_CHART
        }
    }

    private fun isGroupEmpty(groupPosition: Int) = dashboards[groupPosition].d().isEmpty()

    /**
     * Full header bind: the title comes from the dashboard, and the indicator's selected state is
     * taken from expandableManager.d for this group.
     */
    override fun a(holder: DashboardViewHolder, groupPosition: Int, viewType: Int) {
        holder.apply {
            val isExpanded = expandableManager.d(groupPosition)
            expandStatusView.isSelected = isExpanded
            titleView.text = dashboards[groupPosition].a()
        }
    }

    /**
     * Any CHART_DATA or CHART_STATUS payload concerns only chart rows, so the header skips binding
     * entirely. Other payload lists go to the base implementation.
     */
    override fun a(holder: DashboardViewHolder, groupPosition: Int, viewType: Int, payloads: MutableList<Any>) {
        for (payload in payloads) {
            if (payload == Payload.CHART_DATA || payload == Payload.CHART_STATUS) {
                return
            }
        }
        super.a(holder, groupPosition, viewType, payloads)
    }

    override fun a(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int, viewType: Int) {
        if (viewType == ITEM_TYPE_EMPTY) {
            // The placeholder row has nothing to bind.
            return
        }
        // Every view type other than ITEM_TYPE_EMPTY is created by createChartViewHolder, so the
        // cast holds.
        holder as ChartViewHolder
        val chartEntity = dashboards[groupPosition].d()[childPosition]
        holder.apply {
            titleView.text = chartEntity.chartName

            // 点击事件
            fun onItemClick(v: View?) {
                // 当前未在追加列表中选中，则本次为选中操作
                val isSelected = !selectChartViewModel.isChartSelectedInAdditional(chartEntity)
                // 1. 如果图表数量超过了上限，则不允许继续选择
                if (!selectChartViewModel.canSelectMore() && isSelected) {
                    // A click counts as adding when the chart is not yet in the additional
                    // selection. Adding is refused once canSelectMore() is false, but removing
                    // still works at the limit. After a refusal the box is forced back to
                    // unchecked.
                    showMaxChartsToast(holder.itemView.context)
                    checkBox.setChecked(false)
                    return
                }
                // 2. 否则正常流程
                selectChartViewModel.selectOrUnselectChart(chartEntity, isSelected)
                // The view model is updated first, then the box mirrors the value just applied.
                checkBox.setChecked(isSelected)
            }
            // The row and the checkbox share one handler, so a tap on either one runs the same
            // toggle once.
            itemView.setOnClickListener { onItemClick(it) }
            checkBox.setOnClickListener { onItemClick(it) }
            bindChartState(this, chartEntity)

            // 绑定图表数据
            chartItemView.a(chartEntity, chartEntity.chartData, scene = "add")
            chartItemView.setTagForJsContext(JSContextTag.TAG_FOR_JS_CONTEXT_ADD)
            chartItemView.a(chartEntity.chartTypeEnum)
            // The callback returns true only when the chart has a token, after passing it to
            // chartDataFetcher with scene "add". A chart without a token returns false.
            chartItemView.a {
                chartEntity.chartToken?.let {
                    selectChartViewModel.chartDataFetcher.a(it, true, "add")
                    return@a true
                }
                return@a false
            }
        }
    }

    override fun a(
        holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int, viewType: Int, payloads: MutableList<Any>
    ) {
        // No payloads means a full rebind, which goes through the base class.
        if (payloads.isEmpty()) {
            super.a(holder, groupPosition, childPosition, viewType, payloads)
            return
        }
        // getOrNull covers the placeholder row of a dashboard with no charts. A payload aimed
        // there, such as the one refreshAllChildPayloads sends, finds no chart and is only logged.
        val chartEntity = dashboards[groupPosition].d().getOrNull(childPosition) ?: kotlin.run {
            Logger.a(TAG, "chart not found: groupPosition=$groupPosition, childPosition=$childPosition, chartSize=${dashboards[groupPosition].d().size}")
            return@a
        }
        if (holder !is ChartViewHolder) {
            Logger.a(TAG, "holder should be ChartViewHolder, but is ${holder.javaClass}")
            return
        }

        // Payloads are applied in order. CHART_STATUS re-applies the enabled and checked state,
        // and CHART_DATA redraws the chart with the entity's current data.
        for (payload in payloads) {
            when (payload) {
                Payload.CHART_STATUS -> bindChartState(holder, chartEntity)
                Payload.CHART_DATA -> holder.chartItemView.a(chartEntity, chartEntity.chartData, scene = "add")
                else -> Logger.e(TAG, "unknown payload: $payload")
            }
        }
    }

    private fun createChartViewHolder(parent: ViewGroup, viewType: Int): ChartViewHolder {
        val view = inflateView(LayoutInflater.from(parent.context), R.layout.bitable_homepage_add_chart_item, parent, false)
        return ChartViewHolder(view)
    }

    private fun createEmptyViewHolder(parent: ViewGroup, viewType: Int): EmptyViewHolder {
        val view = inflateView(LayoutInflater.from(parent.context), R.layout.bitable_homepage_add_chart_dashboard_empty, parent, false)
        return EmptyViewHolder(view)
    }

    /**
     * The observer is registered on the RecyclerView's adapter, because that is where
     * notifications arrive. requireNotNull throws IllegalArgumentException if no adapter is set.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        // 监听 adapter 数据变化导致的 index 数据失效
        requireNotNull(recyclerView.adapter).registerAdapterDataObserver(AdapterOpsObserver(AdapterOpsObserver.Op.all) {
            rebuildChartIndex()
        })
    }

    // 外部在折叠和展开 Dashboard 时会触发
    override fun a(groupPosition: Int, fromUser: Boolean): Boolean {
        // 标记需要重新布局
        recyclerView?.requestLayout()
        // The base class still decides the returned result. The layout request only marks the list
        // for relayout.
        return super.a(groupPosition, fromUser)
    }

    override fun b(groupPosition: Int, fromUser: Boolean): Boolean {
        // 标记需要重新布局
        recyclerView?.requestLayout()
        return super.b(groupPosition, fromUser)
    }

    /**
     * Expand and collapse are always permitted, whatever the touch position or holder.
     */
    override fun a(holder: DashboardViewHolder?, groupPosition: Int, x: Int, y: Int, expand: Boolean): Boolean {
        return canChangeDashboardExpand(holder, groupPosition, x, y, expand)
    }

    /**
     * Only the most recent toast is kept, and it is cancelled before a new one shows, so repeated
     * taps at the limit do not stack toasts.
     */
    fun showMaxChartsToast(context: Context) {
        // 取消上一个 Toast
        currentToast?.cancel()

        // maxChartCount is substituted into the "num" placeholder of the message.
        val toastContent = UIHelper.mustacheFormat(R.string.Bitable_HomeDashboard_MaxAdd20Charts_Desc, "num", maxChartCount.toString())
        UDToast.makeToast(context, toastContent).apply {
            show()
            currentToast = this
        }
    }


    /** =========================== index 维护 ===========================*/

    // dashboards 数据发生了刷新
    fun rebuildChartIndex() {
        // Two passes. The first maps each chart token to its group and child indices, and the last
        // chart wins for a duplicate token. Charts without a token all share one fallback key, so
        // only the last of them keeps an entry.
        chartPositions.clear()
        for ((groupIndex, group) in dashboards.withIndex()) {
            for ((childIndex, chart) in group.d().withIndex()) {
                chartPositions[chart.chartToken ?: ""] =
                    ChartPosition(group, groupIndex, chart, childIndex)
            }
        }
        // The second pass sets each header's flat position to its index plus the extra rows
        // counted by expandableManager.e for every earlier group where expandableManager.d is
        // true. For example, if group 0 qualifies and e(0) returns 3, group 1 sits at 1 + 3 = 4.
        // LinkedHashMap keeps dashboard order for groupFlatPositionsProvider.
        groupFlatPositions.clear()
        var extraItem = 0
        for ((groupPosition, group) in dashboards.withIndex()) {
            val groupFlatPosition = groupPosition + extraItem
            if (expandableManager.d(groupPosition)) {
                extraItem += expandableManager.e(groupPosition)
            }
            groupFlatPositions[group.b()] = groupFlatPosition
        }
    }

    /**
     * Sends CHART_STATUS over child range 0 to b(group) of every group, including the placeholder
     * of empty groups. The enabled and checked state is recomputed without redrawing any chart.
     */
    fun refreshAllChildPayloads() {
        for (groupPosition in 0 until a()) {
            expandableManager.a(groupPosition, 0, b(groupPosition), Payload.CHART_STATUS)
        }
    }

    /**
     * A chart in the initial selection shows a disabled row and a disabled, checked box. Any other
     * chart's box stays enabled while more can be selected or while it is already in the
     * additional selection, so it can still be unticked at the limit. The box is checked when the
     * chart is in either selection.
     */
    private fun bindChartState(holder: ChartViewHolder, chartEntity: ChartEntity) {
        // 被选过的，不能重复被选
        with(holder) {
            itemView.isEnabled = !selectChartViewModel.isChartSelectedInInitial(chartEntity)
            checkBox.isEnabled = !selectChartViewModel.isChartSelectedInInitial(chartEntity) &&
                    (selectChartViewModel.canSelectMore() || selectChartViewModel.isChartSelectedInAdditional(chartEntity))
            checkBox.setChecked(selectChartViewModel.isChartSelectedInInitial(chartEntity) || selectChartViewModel.isChartSelectedInAdditional(chartEntity))
        }
    }

    /**
     * The flat position is converted by the manager, then split into group and child indices. Any
     * indices outside the dashboards or their chart lists yield null instead of throwing.
     */
    override fun getChartByFlatPosition(flatPosition: Int): ChartEntity? {
        val flatPos = expandableManager.c(flatPosition)
        val groupPos = RecyclerViewExpandableItemManager.b(flatPos)
        val childPos = RecyclerViewExpandableItemManager.a(flatPos)
        return dashboards.getOrNull(groupPos)?.d()?.getOrNull(childPos)
    }

    // 维护 Chart 的位置，便于快速实现查找某个图表的数据更新
    private class ChartPosition(
        val dashboard: DashboardEntity,
        val groupPosition: Int,
        val chart: ChartEntity,
        val childPosition: Int,
    )

    // 局部刷新的 payload 类型
    private object Payload {
        /**
         * These values are matched with == against entries of the Any payload list, so they must
         * stay distinct from each other.
         */
        const val CHART_DATA = 1
        const val CHART_STATUS = 2
    }

    companion object {
        private const val TAG = "SelectChartAdapter"

        /**
         * The two chart types use separate view types even though both get a ChartViewHolder, so
         * recycled holders are pooled per chart kind.
         */
        private const val ITEM_TYPE_EMPTY = 1
        private const val ITEM_TYPE_STATISTICS_CHART = 2
        private const val ITEM_TYPE_SIMPLE_CHART = 3

        /**
         * Records the start time before inflating, then passes it with the layout id, the inflated
         * view and the inflater to LancetHook.a. The inflated view is returned as is.
         */
        fun inflateView(inflater: LayoutInflater, @LayoutRes id: Int, parent: ViewGroup?, attachToRoot: Boolean): View {
            val start = System.currentTimeMillis()
            val rootView = inflater.inflate(id, parent, attachToRoot)
            LancetHook.a(start, id, rootView, inflater)
            return rootView
        }
    }
}
