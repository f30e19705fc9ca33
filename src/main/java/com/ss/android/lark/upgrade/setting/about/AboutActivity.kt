package com.ss.android.lark.upgrade.setting.about

import android.os.Bundle
import com.ss.android.lark.base.fragment.BaseFragmentActivity

/** Hosts the about page. */
class AboutActivity : BaseFragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, AboutFragment()).commitNow()
        }
    }
}
