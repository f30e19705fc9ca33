package com.ss.android.lark.passportc.convention.provider

import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost

/** A page that names the user it works for, and is injected from that user's scope. */
interface PassportSessionProvider : ActivityHost
