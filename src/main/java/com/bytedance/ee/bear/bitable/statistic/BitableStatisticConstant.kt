package com.bytedance.ee.bear.bitable.statistic

object BitableStatisticConstant {
    /** How a traced flow ended, as its event's "result" reports it. */
    enum class Result(val value: String) {
        SUCCESS("success"),
        FAIL("fail"),
        CANCEL("cancel")
    }
}
