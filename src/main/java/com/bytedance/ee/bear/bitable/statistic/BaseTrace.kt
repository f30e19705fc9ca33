package com.bytedance.ee.bear.bitable.statistic

import java.io.Serializable

/**
 * A trace of the base statistics: a named run of points, inside a parent trace or at the top.
 * getTraceName() is this trace's own id; getTraceId() names its parent (null at the top).
 */
interface BaseTrace {
    fun getTraceId(): String?

    fun getTraceName(): String

    /** Ends the trace; with children, the traces started inside it end too. */
    fun stop(withChildren: Boolean?)

    /** The trace's extras; with addParent, its parents' extras under them (the nearest wins). */
    fun getAllParams(addParent: Boolean): Map<String, Serializable?>
}
