/*
 * Connects a BackPressHandler to the host activity's back-press dispatcher, scoped to this
 * fragment's lifecycle.
 */
package com.bytedance.ee.bear.facade.common

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.ss.android.lark.utils.findActivity

fun Fragment.bindBackPressHandler(backPressHandler: BackPressHandler) {
    // The callback starts enabled, so it takes part in back dispatch as soon as it is added.
    val callback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (backPressHandler.onBackPressed()) {
                return
            }
            // The callback is disabled before calling the activity's onBackPressed so the
            // dispatcher does not route the press back into it, then re-enabled for the next
            // press.
            isEnabled = false
            context?.findActivity()?.onBackPressed()
            isEnabled = true
        }
    }
    val activity = context?.findActivity() as? FragmentActivity
    // Passing the fragment as lifecycle owner ties the callback to the fragment's lifecycle.
    // Without a FragmentActivity, nothing is registered.
    activity?.onBackPressedDispatcher?.addCallback(this, callback)
}
