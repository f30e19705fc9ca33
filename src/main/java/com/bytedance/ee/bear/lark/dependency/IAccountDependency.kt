package com.bytedance.ee.bear.lark.dependency

import androidx.fragment.app.Fragment
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.profile_api.ProfilePageController

/** The app's account pages as the docs show them. */
interface IAccountDependency {
    /** A person's profile page, and its controller; either is null when none can be built. */
    fun buildProfileFragment(session: UserSession, userId: String, title: String): Pair<Fragment?, ProfilePageController?>
}
