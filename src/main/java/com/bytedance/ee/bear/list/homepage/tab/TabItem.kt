package com.bytedance.ee.bear.list.homepage.tab

import androidx.annotation.StringRes

/** A tab of a docs home page: its id, title and the fragment class that shows it. */
class TabItem(val id: String, @StringRes val titleRes: Int, val fragmentClassName: String)
