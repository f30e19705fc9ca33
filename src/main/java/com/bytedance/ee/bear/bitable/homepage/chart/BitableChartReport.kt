package com.bytedance.ee.bear.bitable.homepage.chart

import com.bytedance.ee.bear.bitable.homepage.chart.entity.ChartEntity
import com.bytedance.ee.bear.contract.DocEventHost
import org.koin.java.KoinJavaComponent

/** The dashboard charts' analytics. */
object BitableChartReport {
    private fun report(event: String, entity: ChartEntity, containerEnv: String?, hpFrom: String?, extra: Map<String, Any>) {
        val params = HashMap<String, Any>(extra)
        entity.chartToken?.let { params["chart_id"] = it }
        params["chart_type"] = entity.chartTypeEnum.name.lowercase()
        containerEnv?.let { params["container_env"] = it }
        hpFrom?.let { params["hp_from"] = it }
        KoinJavaComponent.get(DocEventHost::class.java).reportEvent(event, params)
    }

    @JvmStatic
    fun reportShow(entity: ChartEntity, containerEnv: String?, hpFrom: String?) =
        report("ccm_bitable_chart_fullscreen_view", entity, containerEnv, hpFrom, emptyMap())

    @JvmStatic
    @JvmOverloads
    fun reportClick(entity: ChartEntity, click: String, containerEnv: String?, hpFrom: String?, extra: Map<String, String> = emptyMap()) =
        report("ccm_bitable_chart_fullscreen_click", entity, containerEnv, hpFrom, extra + ("click" to click))

    @JvmStatic
    fun reportDuration(entity: ChartEntity, duration: Long, containerEnv: String?, hpFrom: String?) =
        report("ccm_bitable_chart_fullscreen_duration", entity, containerEnv, hpFrom, mapOf("duration" to duration))
}
