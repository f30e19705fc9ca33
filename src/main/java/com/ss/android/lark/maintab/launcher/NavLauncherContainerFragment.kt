package com.ss.android.lark.maintab.launcher

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.base.fragment.BaseFragment
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.maintab.MainTabServiceImpl
import com.ss.android.lark.maintab.export.TabAppInfo
import com.ss.android.lark.maintab.export.TabItem

/**
 * The app grid: every app of the navigation. Tapping one records the visit and
 * closes the launcher.
 */
class NavLauncherContainerFragment : BaseFragment() {
    private val tabInfoViewModel: TabInfoViewModel by viewModels()
    private val adapter = AppAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val grid = RecyclerView(inflater.context)
        grid.id = R.id.nav_launcher_grid
        grid.setBackgroundResource(R.color.nav_launcher_background)
        grid.layoutManager = GridLayoutManager(inflater.context, COLUMNS)
        grid.adapter = adapter
        return grid
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.show(tabInfoViewModel.tabDataManager.getTabInfo().allTabs)
        tabInfoViewModel.tabInfoUpdate.observe(viewLifecycleOwner) { info -> adapter.show(info.allTabs) }
    }

    override fun onDestroy() {
        tabInfoViewModel.unInit()
        super.onDestroy()
    }

    private inner class AppAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var apps: List<TabAppInfo> = emptyList()

        fun show(apps: List<TabAppInfo>) {
            this.apps = apps
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cell = TextView(parent.context)
            cell.gravity = Gravity.CENTER
            cell.minHeight = UIUtils.dp2px(parent.context, 72f)
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val app = apps[position]
            (holder.itemView as TextView).text = app.name
            holder.itemView.setOnClickListener {
                MainTabServiceImpl.addVisitRecord(TabItem(app.appId, app.bizType))
                finish()
            }
        }

        override fun getItemCount(): Int = apps.size
    }

    companion object {
        private const val COLUMNS = 4

        /** Over the whole window of the launcher. */
        @JvmStatic
        fun show(activity: FragmentActivity) {
            showInContainer(activity, android.R.id.content)
        }

        @JvmStatic
        fun showInContainer(activity: FragmentActivity, containerId: Int) {
            activity.supportFragmentManager.beginTransaction()
                .add(containerId, NavLauncherContainerFragment(), NavLauncherContainerFragment::class.java.simpleName)
                .commitNow()
        }
    }
}
