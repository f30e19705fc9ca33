package com.ss.android.lark.widget.recyclerview.hive

/** A cell whose row groups the parts of one item; message menus act on such rows. */
abstract class HiveGroupCell<T, H : HiveGroupHolder> : HiveCell<T, H>()
