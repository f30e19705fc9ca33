// Stand-in for the base's chart renderer (a chart engine run in a script context per place), which
// is not rebuilt: it keeps what it is given and draws the chart's name, type and data as plain
// text; a tap asks for fresh data through the refresh listener.
package com.bytedance.ee.bear.bitable.homepage.chart.widget.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.bytedance.ee.bear.bitable.homepage.chart.ChartType
import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartData
import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartEntity

class ChartItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    enum class MeasureHeightStrategy { BY_SYSTEM, BY_CHART_TYPE }

    enum class ChartStyle { CARD, PAGE }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textSize = 14 * resources.displayMetrics.density
    }
    private val bizData = HashMap<String, Any>()
    private var refreshListener: ((View) -> Boolean)? = null

    var jsContextTag: String? = null
        private set
    var lifecycleOwner: LifecycleOwner? = null
        private set
    var chartType: ChartType = ChartType.UNKNOWN
        private set
    var measureHeightStrategy = MeasureHeightStrategy.BY_SYSTEM
        private set
    var chartStyle = ChartStyle.CARD
        private set
    var entity: ChartEntity? = null
        private set
    var chartData: ChartData? = null
        private set
    var scene: String? = null
        private set
    var templateData: ByteArray? = null
        private set

    init {
        setOnClickListener { refreshListener?.invoke(it) }
    }

    /** Forgets the bound chart. */
    fun a() {
        entity = null
        chartData = null
        invalidate()
    }

    fun setTagForJsContext(tag: String) {
        jsContextTag = tag
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        lifecycleOwner = owner
    }

    fun bindLifecycleOwner(owner: LifecycleOwner) = setLifecycleOwner(owner)

    fun a(owner: LifecycleOwner) = setLifecycleOwner(owner)

    fun setChartType(type: ChartType) {
        chartType = type
        requestLayout()
    }

    fun a(type: ChartType) = setChartType(type)

    fun setMeasureHeightStrategy(strategy: MeasureHeightStrategy) {
        measureHeightStrategy = strategy
        requestLayout()
    }

    fun applyMeasureHeightStrategy(strategy: MeasureHeightStrategy) = setMeasureHeightStrategy(strategy)

    fun a(strategy: MeasureHeightStrategy) = setMeasureHeightStrategy(strategy)

    /** The listener returns true when it asked for fresh data. */
    fun setOnRefreshListener(listener: (View) -> Boolean) {
        refreshListener = listener
    }

    fun a(listener: (View) -> Boolean) = setOnRefreshListener(listener)

    fun setChartStyle(style: ChartStyle) {
        chartStyle = style
    }

    fun bindChartData(entity: ChartEntity, chartData: ChartData?, scene: String) {
        this.entity = entity
        this.chartData = chartData
        this.scene = scene
        invalidate()
    }

    fun a(entity: ChartEntity, chartData: ChartData?, scene: String) = bindChartData(entity, chartData, scene)

    /** The chart template to draw with, in place of the one the renderer loads. */
    fun setForceUseTemplateData(data: ByteArray) {
        templateData = data
    }

    /** What the page's script may read, by key (such as "chart_entity"). */
    fun getBizDataContainer(): MutableMap<String, Any> = bizData

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (measureHeightStrategy == MeasureHeightStrategy.BY_CHART_TYPE) {
            val dp = if (chartType == ChartType.STATISTICS) 96 else 220
            val height = (dp * resources.displayMetrics.density).toInt()
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    /** The text the chart shows: its name, type, and data or state. */
    fun describe(): String {
        val name = entity?.chartName ?: ""
        val data = chartData?.json ?: if (entity == null) "" else "loading"
        return "$name [${chartType.name.lowercase()}] $data"
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawText(describe(), paddingLeft.toFloat(), paddingTop + paint.textSize, paint)
    }
}
