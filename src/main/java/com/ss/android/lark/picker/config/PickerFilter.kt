package com.ss.android.lark.picker.config

import com.ss.android.lark.picker.config.condition.Condition

/** The elements a searcher's results must match, one of them at least; each added with unary plus. */
open class PickerFilter {
    val elements = mutableListOf<Condition.Element>()

    operator fun Condition.Element.unaryPlus() {
        elements.add(this)
    }
}

/** The filter of the chatters a picker offers. */
class ChatterFilter : PickerFilter()

/** The filter of the groups a picker offers. */
class GroupFilter : PickerFilter()
