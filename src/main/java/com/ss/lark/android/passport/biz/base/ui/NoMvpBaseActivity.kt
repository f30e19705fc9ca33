package com.ss.lark.android.passport.biz.base.ui

import android.view.View
import com.ss.android.lark.passport.infra.util.LoadingUtils
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.ss.android.lark.passport.infra.base.architecture.BaseActivity
import com.ss.android.lark.passport.infra.base.architecture.mvp.BasePresenter

/** A passport page without a presenter, with the bar colours passport pages use. */
abstract class NoMvpBaseActivity : BaseActivity<BasePresenter>() {
    /** Colours the status bar, with dark icons on a light colour. */
    fun setStatusBarTextColorAuto(colorRes: Int) {
        val color = ContextCompat.getColor(this, colorRes)
        window.statusBarColor = color
        @Suppress("DEPRECATION")
        val flags = window.decorView.systemUiVisibility
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = if (ColorUtils.calculateLuminance(color) > 0.5) {
            flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    fun setNavigationBarColor(colorRes: Int) {
        window.navigationBarColor = ContextCompat.getColor(this, colorRes)
    }

    private var loading: LoadingUtils.LoadingHandle? = null

    /** The loading dialog on show; null when none is. */
    val loadingDialog: android.app.Dialog?
        get() = loading?.dialog

    fun showLoadingDialog() {
        if (loading == null) loading = LoadingUtils.show(this)
    }

    fun hideLoadingDialog() {
        loading?.dismiss()
        loading = null
    }

    /** A page over a see-through background. */
    open fun isTranslucentBkgTheme(): Boolean = false
}
