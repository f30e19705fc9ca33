package com.ss.lark.android.passport.biz.openapp.permission.management

import android.webkit.WebSettings
import androidx.lifecycle.ViewModel
import com.ss.android.lark.utils.LarkContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** The user agent the authorization management page is loaded with: the system's, with the app's name. */
class AuthManagementViewModel : ViewModel() {
    private val _uaFlow = MutableSharedFlow<Result<String>>(replay = 1)
    val uaFlow: SharedFlow<Result<String>> = _uaFlow

    fun requireUa() {
        val app = LarkContext.getApplication()
        _uaFlow.tryEmit(runCatching {
            WebSettings.getDefaultUserAgent(app) + " " + app.applicationInfo.loadLabel(app.packageManager)
        })
    }
}
