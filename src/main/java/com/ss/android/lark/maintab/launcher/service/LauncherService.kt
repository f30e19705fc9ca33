package com.ss.android.lark.maintab.launcher.service

import com.ss.android.lark.passportc.api.PassportUserStatusListener

/**
 * The app grid's service for one user; it hears that user's status.
 */
interface LauncherService : PassportUserStatusListener
