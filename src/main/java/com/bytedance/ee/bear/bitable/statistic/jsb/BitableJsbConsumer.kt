/*
 * Turns each JSB call point into one log event. Only points named JSB_REPORT_POINT_NAME are
 * handled, and their extras are copied into a parameter map on top of commonParams. The "msg"
 * extra is the exception: it is replaced by its UTF-8 byte size, and for performCardAction calls
 * it is also parsed for an "action" field. The map is logged under eventName and consume returns
 * true; every other point returns false without logging.
 */
package com.bytedance.ee.bear.bitable.statistic.jsb

import android.text.TextUtils
import com.bytedance.ee.bear.bitable.statistic.BaseTrace
import com.bytedance.ee.bear.bitable.statistic.BitableStatisticEventModel
import com.bytedance.ee.bear.bitable.statistic.NormalTraceHost
import com.bytedance.ee.bear.bitable.statistic.StatisticLogger
import com.bytedance.ee.bear.bitable.statistic.consumer.BitableStatisticConsumer
import com.bytedance.ee.log.Logger
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook

import org.json.JSONObject

import java.io.Serializable
import java.util.HashMap

class BitableJsbConsumer: BitableStatisticConsumer() {
    // 写入前先交给大集合检测
    private fun HashMap<String, Serializable?>.putValue(key: String, value: Serializable?): Any? {
        // Each put is preceded by a BigCollectionDetectHook.checkSize call on the map.
        BigCollectionDetectHook.checkSize(null, this)
        return this.put(key, value)
    }

    override fun consume(logger: StatisticLogger, trace: NormalTraceHost, currPoint: BitableStatisticEventModel.NormalPointModel, allPoints: List<BitableStatisticEventModel.NormalPointModel>): Boolean {
        if (TextUtils.equals(currPoint.name, "JSB_REPORT_POINT_NAME")) {
            // Throws ClassCastException if the host is not a BaseTrace.
            val trace = trace as BaseTrace
            val categoryName = eventName()
            val param = hashMapOf<String, Serializable?>()
            param.putAll(commonParams())
            val jsbName = currPoint.extras?.get("jsb_name")?.toString()
            currPoint.extras?.let {
                it.toMap().forEach { row -> row.apply {
                    if (TextUtils.equals(key, "msg")) {
                        // 通过jsb_name区分jsb类型,不同的jsb类型提取不同的内容进行打点
                        if (jsbName?.contains("performCardAction") == true) {
                            try {
                                // A msg that is not a JSON object lands in the catch; msg_size is
                                // still recorded afterwards.
                                val action = JSONObject(row.value.toString()).optString("action")
                                if (!TextUtils.isEmpty(action)) {
                                    param.putValue("action", action)
                                }
                            } catch (e: Throwable) {
                                Logger.error(consumerName(), "parse json performCardAction error", e)
                            }
                        }
                        // The size counts UTF-8 bytes, not characters, so "héllo" gives 6.
                        val msgLength = row.value.toString().toByteArray(Charsets.UTF_8).size
                        param.putValue("msg_size", msgLength)
                    } else {
                        // Other extras such as jsb_name, cost_time and invoke_from are copied
                        // unchanged.
                        param.putValue(key, value)
                    }
                }}
            }
            logger.log(
                trace,
                categoryName,
                param
            )
            return true
        }
        return false
    }

    override fun filterPoints(trace: NormalTraceHost, currPoint: BitableStatisticEventModel.NormalPointModel, allPoints: List<BitableStatisticEventModel.NormalPointModel>): List<BitableStatisticEventModel.NormalPointModel>? {
        return null
    }

    override fun consumerName() = "BitableJsbConsumer"

    override fun eventName() = "base_mobile_jsb_call_dev"

}
