package com.ss.android.lark.widget.recyclerview.hive

import android.view.View

/** The row of a group cell: one view that holds the parts of an item (a message's name, content, mask). */
open class HiveGroupHolder(itemView: View) : HiveHolder(itemView)
