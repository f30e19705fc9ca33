package com.bytedance.ee.bear.bitable.homepage

import androidx.fragment.app.FragmentActivity

/** The window a docs home tab is shown in. */
class MainTabPage(val activity: FragmentActivity)
