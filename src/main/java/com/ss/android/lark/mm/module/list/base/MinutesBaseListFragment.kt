package com.ss.android.lark.mm.module.list.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mm.base.MmBaseManager
import com.ss.android.lark.mm.module.list.control.MmListControl
import com.ss.android.lark.mm.statistics.hitpoint.MmTimedHitPointEvent

/**
 * A page of the minutes list screen: it sets up the screen's title bar, then shows the items of its
 * data source for the space (repoId), loaded by the screen's shared list control.
 */
abstract class MinutesBaseListFragment(
    protected val repoId: String,
    private val dataSource: MmListControl.DataSource,
    private val manager: MmBaseManager,
) : Fragment() {
    protected var mControl: MmListControl? = null

    /** The pages of the screen this page is on. */
    protected val es: MinutesListActivity.PageStack
        get() = (requireActivity() as MinutesListActivity).es

    /** Called once the items are shown. */
    abstract fun onDataReady()

    abstract fun setupTitleBar()

    /** The event that reports how long the page was shown, if any. */
    abstract fun getHitPointEvent(): MmTimedHitPointEvent?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.mm_fragment_minutes_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTitleBar()
        getHitPointEvent()?.start()
        val list = view.findViewById<ListView>(R.id.mm_list)
        list.emptyView = view.findViewById(R.id.mm_list_empty)
        val control = manager.getControl(MmListControl::class.java) { MmListControl() }
        mControl = control
        control.load(repoId, dataSource) { topics ->
            if (this.view === view) {
                list.adapter = ArrayAdapter(view.context, android.R.layout.simple_list_item_1, topics)
                onDataReady()
            }
        }
    }

    override fun onDestroyView() {
        getHitPointEvent()?.end()
        super.onDestroyView()
    }
}
