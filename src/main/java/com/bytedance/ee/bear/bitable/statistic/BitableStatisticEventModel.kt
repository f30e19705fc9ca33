package com.bytedance.ee.bear.bitable.statistic

import java.io.Serializable

class BitableStatisticEventModel {
    /** Normal points are consumed as they come; temporary ones wait for a trigger point. */
    enum class NormalPointType {
        NORMAL,
        TEMP_POINT,
        TEMP_POINT_TRIGGER
    }

    /** One point of a trace: a named moment, with extras. A unique point is kept once per trace. */
    class NormalPointModel(
        val name: String,
        val timestamp: Long,
        val type: NormalPointType = NormalPointType.NORMAL,
        val unique: Boolean = false
    ) {
        var extras: HashMap<String, Serializable?>? = null

        val isTempPoint: Boolean
            get() = type != NormalPointType.NORMAL

        fun addExtra(key: String, value: Any?) {
            val map = extras ?: HashMap<String, Serializable?>().also { extras = it }
            map[key] = if (value == null || value is Serializable) value as Serializable? else value.toString()
        }

        fun addExtras(values: Map<String, Any?>?) {
            values?.forEach { (key, value) -> addExtra(key, value) }
        }

        override fun toString(): String = "NormalPointModel($name, $type, $timestamp)"

        companion object {
            @JvmStatic
            @JvmOverloads
            fun build(
                name: String,
                timestamp: Long,
                unique: Boolean = false,
                extras: Map<String, Serializable?>? = null
            ): NormalPointModel = NormalPointModel(name, timestamp, NormalPointType.NORMAL, unique).apply {
                addExtras(extras)
            }

            @JvmStatic
            fun create(timestamp: Long, name: String): NormalPointModel = NormalPointModel(name, timestamp)
        }
    }
}
