/*
 * Applies ChatterFilterInitializer as the filter of a Chatter picker configuration and changes
 * nothing else.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.ss.android.lark.picker.config.Chatter

object ChatterConfigInitializer : (Chatter) -> Unit {
    override fun invoke(chatter: Chatter) {
        chatter.filter(ChatterFilterInitializer)
    }
}
