/*
 * Base for fragment add-ons with no-op hooks. Each Boolean hook returns false, meaning not
 * consumed, so containers go on to the next extension unless a subclass overrides it.
 */
package com.bytedance.ee.bear.facade.common

import android.content.Intent
import android.content.res.Configuration
import android.view.KeyEvent
import android.view.MotionEvent

open class FragmentExtension {

    open fun onConfigurationChanged(newConfig: Configuration?) {}

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    open fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

    open fun onKeyEvent(event: KeyEvent?): Boolean {
        return false
    }

    open fun onBackPressed(): Boolean {
        return false
    }
}
