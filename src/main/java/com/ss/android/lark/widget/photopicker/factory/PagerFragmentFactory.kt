package com.ss.android.lark.widget.photopicker.factory

import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.widget.photo.preview.PagerFragment
import com.ss.android.lark.widget.photo.preview.PhotoPagerInitData

/** Puts the preview's pager fragment into the activity's frame_layout, replacing an earlier one. */
object PagerFragmentFactory {
    @JvmStatic
    fun create(activity: FragmentActivity, data: PhotoPagerInitData?): PagerFragment {
        val fragment = PagerFragment()
        fragment.setData(data)
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.frame_layout, fragment)
            .commitNowAllowingStateLoss()
        return fragment
    }
}
