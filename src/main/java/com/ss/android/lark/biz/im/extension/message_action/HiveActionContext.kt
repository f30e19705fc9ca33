package com.ss.android.lark.biz.im.extension.message_action

import com.ss.android.lark.widget.recyclerview.hive.HiveGroupCell
import com.ss.android.lark.widget.recyclerview.hive.HiveGroupHolder

/** The action context of a message menu opened on a hive list row: the row's cell and holder. */
abstract class HiveActionContext(val hiveCell: HiveGroupCell<*, *>, val hiveHolder: HiveGroupHolder) : ActionContext
