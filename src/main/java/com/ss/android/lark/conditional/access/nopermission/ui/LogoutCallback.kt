/*
 * Passport logout listener for a NoPermissionActivity. On success it removes the host's start
 * observer before releasing the module manager and finishing, so no later start can relaunch the
 * page. Errors are only logged.
 */
package com.ss.android.lark.conditional.access.nopermission.ui

import com.ss.android.lark.appcontext.applifecycle.AppLifecycle
import com.ss.android.lark.conditional.access.dependency.passport.LogoutListener
import com.ss.android.lark.security.compliance.infra.log.ScsLogger

class LogoutCallback(private val host: NoPermissionActivity) : LogoutListener {
    override fun onLogoutSuccess() {
        ScsLogger.info("SecurityPolicy_NoPermissionActivity", "logout success")
        AppLifecycle.getInstance().removeListener(host.observer)
        host.noPermissionModuleManager.release()
        host.finish()
    }

    override fun onLogoutError() {
        ScsLogger.info("SecurityPolicy_NoPermissionActivity", "logout error")
    }

}
