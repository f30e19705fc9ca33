package com.ss.android.lark.custom.repeat.entity

import java.io.Serializable

/** One row of the repeat list: the RRULE, its row text and the text the rule reads as. */
data class RruleListItem(val rrule: String, val text: String, val parsedText: String) : Serializable
