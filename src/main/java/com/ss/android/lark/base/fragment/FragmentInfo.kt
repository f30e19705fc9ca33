package com.ss.android.lark.base.fragment

import androidx.fragment.app.Fragment

/** A page of a tabbed pager: its fragment and its tab's title. */
class FragmentInfo(val fragment: Fragment, val title: String?)
