/*
 * Shows the wiki trash layout and reports page creation to analytics, using the space id read from
 * the launching intent.
 */
package com.bytedance.ee.bear.wikiv2.trash

import android.os.Bundle

import com.bytedance.ee.bear.facade.common.BaseActivity
import com.bytedance.ee.bear.wikiv2.analytics.WikiAnalytics
import com.ss.android.lark.kacrc.R

open class WikiTrashActivity : BaseActivity() {

    private var space_Id: String? = null

    private fun parseArgs() {
        space_Id = intent.getStringExtra("space_id")
    }

    override fun onDoCreate(savedInstanceState: Bundle?) {
        super.onDoCreate(savedInstanceState)
        setContentView(R.layout.wiki_trash_activity)
        // Must run before the analytics call, or the id passed would still be null.
        parseArgs()
        WikiAnalytics.onTrashPageCreated(space_Id)
    }
}
