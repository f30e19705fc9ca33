/*
 * Shows the clip list on top of the shared minutes list fragment, fixed to the ClipList data
 * source. It sets the activity's title bar when hosted by MinutesListActivity, reports a list-view
 * hit point each time its view is created, and clears the ClipList data from the list control when
 * the view is destroyed.
 */
package com.ss.android.lark.mm.module.list.clip

import android.os.Bundle
import android.view.View
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mm.base.MmBaseManager
import com.ss.android.lark.mm.logger.MmLogger
import com.ss.android.lark.mm.module.list.base.MinutesBaseListFragment
import com.ss.android.lark.mm.module.list.base.MinutesListActivity
import com.ss.android.lark.mm.module.list.control.MmListControl
import com.ss.android.lark.mm.statistics.hitpoint.HitPointBuilder
import com.ss.android.lark.mm.statistics.hitpoint.HitPointReporter
import com.ss.android.lark.mm.statistics.hitpoint.MmTimedHitPointEvent

class ClipListFragment(
    repoId: String,
    manager: MmBaseManager,
) : MinutesBaseListFragment(repoId, MmListControl.DataSource.ClipList, manager) {

    override fun onDataReady() {
    }

    override fun setupTitleBar() {
        (activity as? MinutesListActivity)?.updateTitleBar(R.string.MMWeb_G_ClipList, {
            MmLogger.info("MinutesBaseListFragment", "clip list setup title bar")
            es.pop()
        })
    }

    override fun getHitPointEvent(): MmTimedHitPointEvent? {
        // Supplies no timed hit point event for this list.
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the ClipList source is cleared; the safe call skips this when mControl is null.
        mControl?.clear(MmListControl.DataSource.ClipList)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fires on every view creation, so recreating the view reports again.
        HitPointReporter.report(
            "vc_minutes_list_view",
            HitPointBuilder.create()
                .entryPage(
                    "clip"
                ).build()
        )
    }
}
