package com.ss.android.lark.widget.recyclerview.hive

/** Handles the taps of a hive list's cells for items of type T. */
interface HiveCellHandler<T> {
    fun getHandlerName(): String
}
