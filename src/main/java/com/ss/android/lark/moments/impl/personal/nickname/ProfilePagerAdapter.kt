/*
 * Serves a fixed list of pre-built fragments and titles to a ViewPager, where list order is tab
 * order. Pages leaving the window are hidden rather than removed, and they are shown again when
 * re-instantiated.
 */
package com.ss.android.lark.moments.impl.personal.nickname

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ss.android.lark.base.fragment.FragmentInfo

internal class ProfilePagerAdapter(
        private val fragmentManager: FragmentManager,
        private val fragmentInfos: List<FragmentInfo>
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return fragmentInfos.size
    }

    override fun getItem(position: Int): Fragment {
        return fragmentInfos.get(position).fragment
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return fragmentInfos.get(position).title
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // super either reattaches the fragment already in the manager or adds the one from
        // getItem. It is then shown, because destroyItem hid it.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
        return fragment
    }

    /**
     * super is not called, so the fragment stays attached and is only hidden.
     * commitAllowingStateLoss lets this run even after state has been saved.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        val fragmentInfo = fragmentInfos.get(position)
        fragmentManager.beginTransaction()
                .hide(fragmentInfo.fragment)
                .commitAllowingStateLoss()
    }
}
