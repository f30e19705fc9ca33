/*
 * Consumes back-key events while a guide is shown and dismisses the guide when the key is
 * released.
 */
package com.ss.android.lark.contact.impl.contacts_home.guide

import android.view.KeyEvent
import com.ss.android.lark.utils.GuideUtils

class GuideKeyHandler {
    companion object {
        /**
         * Returns true for both the down and up BACK events so neither reaches other handlers. A
         * null event or any other key returns false.
         */
        fun handleBackKey(event: KeyEvent?): Boolean {
            if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
                if (event.action == KeyEvent.ACTION_UP) {
                    try {
                        GuideUtils.dismiss()
                    } catch (e: Exception) {
                        // failures while dismissing are ignored
                    }
                }
                return true
            }
            return false
        }
    }
}
