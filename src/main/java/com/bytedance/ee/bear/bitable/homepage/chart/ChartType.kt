package com.bytedance.ee.bear.bitable.homepage.chart

/** The kinds of dashboard chart, by the number the docs API gives. A statistics chart is one number. */
enum class ChartType(val value: Int) {
    UNKNOWN(0),
    COLUMN(1),
    BAR(2),
    LINE(3),
    PIE(4),
    STATISTICS(5);

    companion object {
        @JvmStatic
        fun of(value: Int): ChartType = values().firstOrNull { it.value == value } ?: UNKNOWN
    }
}
