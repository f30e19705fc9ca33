package com.bytedance.ee.bear.bitable.homepage.trace

/** What a home-page trace event tells: where the page was opened from, the stage, and why and how it ended. */
class TraceParams @JvmOverloads constructor(
    val containerEnv: String,
    val hpFrom: String,
    val stage: String,
    val reason: String,
    val result: String = ""
) {
    fun toMap(): Map<String, Any> = mapOf(
        "container_env" to containerEnv,
        "hp_from" to hpFrom,
        "stage" to stage,
        "reason" to reason,
        "result" to result
    )
}
