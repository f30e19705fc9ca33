package com.ss.android.lark.passportc.accessor

import com.ss.android.lark.passportc.dwarf.DwarfLocator
import com.ss.android.lark.passportc.entity.UserSession

/** Finds a user's scope in the app's graph, where that user's services live. */
class UserScopeAccessor {
    fun getScope(session: UserSession): DwarfLocator.Scope = DwarfLocator.scopeOf(session)
}
