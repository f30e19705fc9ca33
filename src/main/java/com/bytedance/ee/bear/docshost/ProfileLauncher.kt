package com.bytedance.ee.bear.docshost

import com.bytedance.ee.bear.route.CardRouter
import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.ss.android.lark.utils.LarkContext

/** Opens a person's profile sheet (the route "/profile/half/activity"). */
open class ProfileLauncher {
    fun openProfile(userId: String?, title: CharSequence?) {
        DwarfLocator.locate(LarkContext.getApplication(), CardRouter::class.java).build(PROFILE_PATH)
            .withParam("userId", userId)
            .withParam("title", title?.toString())
            .navigate()
    }

    companion object {
        const val PROFILE_PATH = "/profile/half/activity"
    }
}
