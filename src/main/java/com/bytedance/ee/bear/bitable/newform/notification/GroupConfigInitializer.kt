/*
 * Configures a Group picker section by installing GroupFilterInitializer as its filter.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import com.ss.android.lark.picker.config.Group

object GroupConfigInitializer : (Group) -> Unit {
    override fun invoke(group: Group) {
        group.filter(GroupFilterInitializer)
    }
}
