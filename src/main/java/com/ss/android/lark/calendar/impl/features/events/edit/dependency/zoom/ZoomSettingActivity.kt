/*
 * Hosts a Zoom settings screen as one fragment that fills the activity's content view. Callers
 * open it through start, which routes here with the meeting id under "event_zoom_meeting_id" and
 * waits for a result on the given request code. On creation, the intent extras plus the user
 * session become the fragment's arguments, and back presses go to the fragment.
 */
package com.ss.android.lark.calendar.impl.features.events.edit.dependency.zoom

import android.content.Context
import android.os.Bundle
import com.ss.android.lark.calendar.dependency.CalendarDependency
import com.ss.android.lark.calendar.impl.framework.usercomponent.UserSessionBundleUtils
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import dagger.hilt.android.dwarf.DwarfInjectPoint

@DwarfInjectPoint(parent = ActivityComponent::class)
class ZoomSettingActivity : Hilt_ZoomSettingActivity() {

    interface Dependency

    companion object {
        fun start(context: Context, meetingId: Long, requestCode: Int, session: UserSession? = null) {
            CalendarDependency.appRouter().target(ZoomSettingActivity::class.java)
                .putSerializable("event_zoom_meeting_id", meetingId)
                .userSession(session)
                .startForResult(context, requestCode)
        }
    }

    @JvmField
    val dependency: Dependency = object : Dependency {}

    /**
     * Lazy, so onCreate and onBackPressed share the one instance made on first access.
     */
    private val mSettingFragment: ZoomSettingFragment by lazy {
        ZoomSettingFragment(dependency)
    }

    /**
     * Super is not called, so whether the activity closes depends on the fragment.
     */
    override fun onBackPressed() {
        mSettingFragment.handleBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning here leaves the screen without a fragment.
        if (calendarApp == null) {
            return
        }
        mSettingFragment.arguments = intent.extras
        // If the intent has no extras, arguments stay null and no session is added.
        mSettingFragment.arguments?.let { args ->
            UserSessionBundleUtils.putUserSession(args, this.provideUserSession())
        }
        // Committing now attaches the fragment before onCreate returns, and allowing state loss
        // avoids the exception thrown after state is saved.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, mSettingFragment, null)
            .commitNowAllowingStateLoss()
        setStatusBarColorResource(com.ss.android.lark.kacrc.R.color.bg_body)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves an empty bundle so no fragment state is restored later
        super.onSaveInstanceState(Bundle())
    }
}
