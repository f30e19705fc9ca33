/*
 * Hosts the web device-authorization flow: launch packs the user session, nonce and referer into
 * an Intent; onCreate reads nonce and referer back into fields and, on a fresh start, adds a
 * WebDeviceAuthorizationFragment that gets a copy of all extras plus the session. The same nonce
 * and referer are reported on show and dismiss, so the fields must be filled in onCreate before
 * either report.
 */
package com.ss.android.lark.device.management.authorization.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.android.lark.device.management.utils.DeviceAuthorizationReporter
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.passportc.convention.SessionHelper
import com.ss.android.lark.passportc.convention.lifecycle.ActivityHost
import com.ss.android.lark.passportc.dwarf.ActivityComponent
import com.ss.android.lark.passportc.entity.UserSession
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import dagger.hilt.android.dwarf.DwarfInjectPoint

@DwarfInjectPoint(parent = ActivityComponent::class)
class WebDeviceAuthorizationActivity : Hilt_WebDeviceAuthorizationActivity(), ActivityHost {
    private var nonce = ""
    private var referer = ""

    override fun provideUserSession(): UserSession {
        return SessionHelper.getUserSessionFrom(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScsLogger.i(Companion.TAG, "onCreate")
        // getStringExtra returns null for a missing extra, and toString on that null yields the
        // text "null" rather than an empty string, so both reports then carry that text.
        nonce = intent.getStringExtra(EXTRA_NONCE).toString()
        referer = intent.getStringExtra(EXTRA_REFERER).toString()
        setStatusBarColorResource(R.color.bg_body)
        // Only on first creation; after a configuration change the fragment manager restores the
        // existing fragment, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            setupFragment()
        }
        DeviceAuthorizationReporter.report("show", nonce, referer)
    }

    private fun setupFragment() {
        val fragment = WebDeviceAuthorizationFragment()
        // Copies the intent extras, or an empty bundle, so the fragment's arguments can be changed
        // without altering the intent, then stores the session resolved from this activity.
        fragment.arguments = Bundle(intent.extras ?: Bundle()).apply {
            SessionHelper.setSessionTo(this, SessionHelper.getUserSessionFrom(this@WebDeviceAuthorizationActivity))
        }
        // commitNowAllowingStateLoss adds synchronously, so the fragment exists once onCreate
        // returns, and does not throw if state was already saved.
        supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, null).commitNowAllowingStateLoss()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the "show" report in onCreate, sending the same nonce and referer.
        DeviceAuthorizationReporter.report("dismiss", nonce, referer)
    }

    companion object {
        private const val TAG = "DeviceManagement_WebDeviceAuthorizationActivity"
        private const val EXTRA_NONCE = "nonce"
        private const val EXTRA_REFERER = "referer"

        fun launch(context: Context, nonce: String, referer: String, userSession: UserSession) {
            ScsLogger.i(TAG, "startUi")
            val intent = Intent(context, WebDeviceAuthorizationActivity::class.java)
            // A non-activity context has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK there.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            SessionHelper.setSessionTo(intent, userSession)
            intent.putExtra(EXTRA_NONCE, nonce)
            intent.putExtra(EXTRA_REFERER, referer)
            context.startActivity(intent)
        }
    }
}
