package com.ss.android.lark.passportc.convention.lifecycle

import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.passportc.entity.UserStatusEvent
import dagger.hilt.android.dwarf.DwarfComponentProvider

/**
 * An Activity or Fragment that works for one user. Its component injects it from that user's
 * scope, and it hears when that user goes offline or comes back online.
 */
interface ActivityHost : DwarfComponentProvider {
    /** The user this host works for; by default the session its intent or arguments carry. */
    fun provideUserSession(): UserSession? = SessionHelper.getSession(this)

    override fun provideComponent(): ActivityComponent = DwarfLocator.componentOf(this)

    fun onUserOffline(event: UserStatusEvent) {}

    fun onUserOnline(event: UserStatusEvent) {}

    /** After the host's user has gone offline (and the host has heard it). */
    fun afterUserOffline(event: UserStatusEvent) {}

    fun afterUserOnline(event: UserStatusEvent) {}
}
