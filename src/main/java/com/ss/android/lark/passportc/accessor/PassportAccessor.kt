package com.ss.android.lark.passportc.accessor

import com.ss.android.lark.passportc.api.PassportApi
import javax.inject.Inject

/**
 * Reads who a user-scoped service works for, from that user's passport.
 */
class PassportAccessor @Inject constructor(private val passport: PassportApi) {
    fun getUserId(): String = passport.getCurrentUser().userId
}
