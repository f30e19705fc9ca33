package com.bytedance.ee.bear.profile

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/** Closes the sheet when the profile page it shows goes away on its own. */
class FragmentLifecycleListener(private val profileFragment: Fragment?, private val activity: Activity) :
    FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
        if (f === profileFragment && !activity.isFinishing) {
            activity.finish()
        }
    }
}
