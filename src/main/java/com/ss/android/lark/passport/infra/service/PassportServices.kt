package com.ss.android.lark.passport.infra.service

import android.app.Activity
import com.norriren.component.dybrid.h5api.api.H5Event
import org.json.JSONObject

/** Shares the app's logs while nobody is signed in. */
interface IShareLogService {
    /** Opens the log upload page, or shares the log file, as the gates allow. */
    fun checkGetAndShareLogFile(activity: Activity)

    fun shareLogFileInternal(activity: Activity)
}

/** Runs an open-platform capability (face verify, face identify, device id) for a passport web page. */
interface ICallOPAbilityService {
    fun authorizedOperation(context: Activity?, event: H5Event?, stepInfo: JSONObject?)

    fun dealAuthOpError(event: H5Event?, errorMessage: String?)
}

/** The open-platform ability service under the name its implementation gives it. */
interface CallOpAbilityService : ICallOPAbilityService
