package com.norriren.component.universe_design.tab

import androidx.viewpager2.widget.ViewPager2

/** Keeps a tab row and a pager in step: one tab per page, and either one selects the other. */
class TabLayoutMediator(private val tabLayout: UDTabLayout, private val pager: ViewPager2, private val configurator: TabConfigurator) {
    fun interface TabConfigurator {
        fun configureTab(position: Int, tab: UDTab)
    }

    fun attach() {
        tabLayout.removeAllTabs()
        for (position in 0 until (pager.adapter?.itemCount ?: 0)) {
            val tab = tabLayout.newTab()
            configurator.configureTab(position, tab)
            tabLayout.addTab(tab)
        }
        if (tabLayout.tabCount > 0) tabLayout.selectTabAt(pager.currentItem)
        tabLayout.addOnTabSelectedListener(object : UDTabLayout.TabSelectedListener {
            override fun onTabSelected(tab: UDTab) {
                pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: UDTab) {}

            override fun onTabReselected(tab: UDTab) {}
        })
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (tabLayout.selectedTabPosition != position) tabLayout.selectTabAt(position)
            }
        })
    }
}
