package com.ss.android.lark.upgrade.setting.about.mvp

import android.content.Context
import androidx.fragment.app.Fragment
import com.ss.android.lark.appsetting.api.setting.user.UserSettingManager
import com.ss.android.lark.language.service.GlobalLanguageService
import com.ss.android.lark.passportc.api.PassportApi
import com.ss.android.lark.utils.LarkUtils
import com.ss.android.lark.utils.UIHelper

/** Fills the about page from the package, the user's session and settings. */
class AboutPresenterImpl(
    private val fragment: Fragment,
    private val context: Context?,
    private val passport: PassportApi,
    private val userSettings: UserSettingManager,
    private val languages: GlobalLanguageService
) {
    private var view: AboutViewImpl? = null

    fun attach(view: AboutViewImpl) {
        this.view = view
        fragment.view?.let { view.bind(it) }
        refresh()
    }

    fun refresh() {
        view?.show(UIHelper.getAppName(), LarkUtils.getVersionName(), passport.getCurrentUser().userId,
            userSettings.isAutoUpgradeEnabled(), languages.getAppLocale().toLanguageTag())
    }

    fun detach() {
        view?.unbind()
        view = null
    }
}
