package com.ss.android.lark.chat.message.menu.items

import android.view.View
import com.ss.android.lark.chat.base.view.vo.message.TranslatableVO
import com.ss.android.lark.chat.vo.AbsMessageVO
import com.ss.android.lark.widget.recyclerview.hive.HiveHolder

/** The menu's entry that translates a message. */
class TranslateMenuItem {
    interface TranslateDependency {
        fun <T : TranslatableVO<*>> onTranslate(itemView: View, hiveHolder: HiveHolder, translatableMessageVO: AbsMessageVO<T>)
    }
}
