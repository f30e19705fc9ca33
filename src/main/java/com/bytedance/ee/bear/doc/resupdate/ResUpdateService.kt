package com.bytedance.ee.bear.doc.resupdate

import android.app.Application
import com.bytedance.ee.log.Logger

/**
 * The docs offline resource package: the version shipped with the app is the one in use, as
 * no resource server is configured to check against.
 */
class ResUpdateService {
    private var application: Application? = null

    fun init(application: Application) {
        this.application = application
    }

    fun checkUpdate() {
        Logger.i("ResUpdateService", "resource package check: ${if (application == null) "not started" else "up to date"}")
    }
}
