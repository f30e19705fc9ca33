package com.ss.android.lark.widget.recyclerview.hive

import android.view.ViewGroup

/** One kind of row of a hive list: which items it shows, the holder it makes, and how an item is bound into it. */
abstract class HiveCell<T, H : HiveHolder> {
    abstract fun accepts(item: Any): Boolean

    abstract fun createHolder(parent: ViewGroup): H

    abstract fun bind(holder: H, item: T)
}
