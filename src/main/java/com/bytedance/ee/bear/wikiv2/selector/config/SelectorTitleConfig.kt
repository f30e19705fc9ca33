package com.bytedance.ee.bear.wikiv2.selector.config

import com.ss.android.lark.kacrc.R

/** The selector's titles. */
object SelectorTitleConfig {
    @JvmStatic
    fun getCurrentLocation(): Int = R.string.Doc_Selector_CurrentLocation

    @JvmStatic
    fun getMySpaceResId(): Int = R.string.Doc_Selector_MySpace

    @JvmStatic
    fun getSharedSpaceResId(): Int = R.string.Doc_Selector_SharedSpace
}
