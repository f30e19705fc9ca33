package com.ss.android.lark.opmonitor.model

/** A monitored event of the open platform: its domain, code and level. */
open class OPMonitorCode(val domain: String, val code: Int, val level: Int, val message: String)
