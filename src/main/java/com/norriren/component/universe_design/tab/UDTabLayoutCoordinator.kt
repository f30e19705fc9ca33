package com.norriren.component.universe_design.tab

import androidx.viewpager.widget.ViewPager

/** Keeps a tab row and a pager in step: one tab per page, titled as the page, and either one selects the other. */
class UDTabLayoutCoordinator(private val tabLayout: UDTabLayout, private val pager: ViewPager) {
    fun attach() {
        tabLayout.removeAllTabs()
        val adapter = pager.adapter ?: return
        for (position in 0 until adapter.count) {
            tabLayout.addTab(tabLayout.newTab().setText(adapter.getPageTitle(position)))
        }
        if (tabLayout.tabCount > 0) tabLayout.selectTabAt(pager.currentItem)
        tabLayout.addOnTabSelectedListener(object : UDTabLayout.TabSelectedListener {
            override fun onTabSelected(tab: UDTab) {
                pager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: UDTab) {}

            override fun onTabReselected(tab: UDTab) {}
        })
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                if (tabLayout.selectedTabPosition != position) tabLayout.selectTabAt(position)
            }
        })
    }
}
