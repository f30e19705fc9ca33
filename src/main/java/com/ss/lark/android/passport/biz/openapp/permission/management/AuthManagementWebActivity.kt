/*
 * Transparent activity that first waits for a result on AuthManagementViewModel.uaFlow. On success
 * it builds the auth-management URL and a web fragment from it, and shows that fragment either in
 * android.R.id.content or inside AuthManagementPopupDialog. onCreate registers the flow observer,
 * then shows a loading dialog and calls requireUa. A failed result finishes the activity. The
 * activity also wraps configuration contexts when a custom app language is set, and on stop it
 * dispatches a pre-draw on the decor view when EnterTransitionCrashOptimizer has a context.
 */
package com.ss.lark.android.passport.biz.openapp.permission.management

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.base.fragment.FragmentRestoreHelper
import com.ss.android.lark.biz.core.api.ICoreApi
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.passport.base.core.log.PassportLog
import com.ss.android.lark.passport.base.core.util.PassportThreadUtils
import com.ss.android.lark.passport.infra.gray.PassportFeatureGating
import com.ss.android.lark.utils.ApiUtils
import com.ss.android.lark.utils.PadUtils
import com.ss.android.lark.utils.UIHelper
import com.ss.lark.android.passport.biz.base.ui.NoMvpBaseActivity
import com.ss.lark.android.passport.biz.feature.accountandsecurity.AccountSecurityUrlProvider
import com.ss.lark.android.passport.biz.utils.observeInCreatedSafely

/**
 * 开放平台授权管理 web 页面
 */
class AuthManagementWebActivity : NoMvpBaseActivity() {
    private val viewModel: AuthManagementViewModel by viewModels()

    companion object {
        // The flag is stored under "open_in_dialog" and read back in onGotWebFragment, where a
        // missing extra defaults to false and the page is shown in place.
        @JvmStatic
        fun start(context: Context, openInDialog: Boolean) {
            val intent = Intent(context, AuthManagementWebActivity::class.java)
            intent.putExtra("open_in_dialog", openInDialog)
            context.startActivity(intent)
        }
    }

    /**
     * The URL is the provider's auth-management path passed through buildUrl and then built to a
     * string.
     */
    fun getAuthManagementUrl(context: Context): String {
        val provider = AccountSecurityUrlProvider.instance()
        val path = provider.getAuthManagementPath()
        val webUrlBuilder = provider.buildUrl(context, path)
        return webUrlBuilder.build().toString()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The page or dialog is shown anew from the ua result, so none is restored; the dialog
        // could not be rebuilt, as it takes its page in its constructor.
        savedInstanceState?.let { FragmentRestoreHelper.clearFragmentRestore(it) }
        // Clearing has to happen before super.onCreate, because the super call is where saved
        // fragments would be restored from the bundle.
        super.onCreate(savedInstanceState)

        // The collector is set up before the loading dialog is shown and requireUa is called at
        // the end of onCreate.
        observeInCreatedSafely(this, viewModel.uaFlow) { result ->
            hideLoadingDialog()
            // A successful Result builds the web bundle; a failure is handled after this branch.
            if (result.isSuccess) {
                // 打开授权管理 web
                val webBundle = Bundle()
                val url = getAuthManagementUrl(this)
                PassportLog.b(TAG, "get final url: $url")
                webBundle.putString("u", url)
                webBundle.putBoolean("inl", false)
                webBundle.putBoolean("icb", false)
                webBundle.putString("screenForcePortrait", "no")
                webBundle.putBoolean("doNotShowMore", true)
                // 显示通用标题 Title
                webBundle.putBoolean("showTitle", true)
                webBundle.putString("title", UIHelper.getString(R.string.Lark_Login_SSO_AuthorizationTitle))

                // getOrNull returns null only when the success value itself is null, and the
                // fallback keeps the bundle entry a non-null String.
                val ua = result.getOrNull() ?: ""
                webBundle.putString("ua", ua)
                // "open_by_op" is only put when the gate is on; otherwise the key is absent from
                // the bundle.
                if (PassportFeatureGating.isOpenByOpenPlatformEnabled()) {
                    PassportLog.b(
                        "OpenApiRequestPermissionViewModel",
                        "fg enable, open by open platform"
                    )
                    webBundle.putBoolean(
                        "open_by_op",
                        true
                    )
                }

                // The URL is passed both directly and under "u" in the bundle; a null fragment
                // leaves the activity open with nothing added.
                val fragment = ApiUtils.getApi(ICoreApi::class.java).getWebFragment(this, url, webBundle, true)
                if (fragment != null) {
                    PassportLog.d(TAG, "get web fragment succ")
                    // Showing the fragment is routed through runOnUiThread, so the fragment
                    // transaction or dialog is started on the UI thread.
                    PassportThreadUtils.runOnUiThread(object : Runnable {
                        override fun run() {
                            hideLoadingDialog()
                            onGotWebFragment(fragment)
                        }
                    })
                } else {
                    PassportLog.d(TAG, "fail get web fragment")
                }
            }
            // exceptionOrNull is non-null only for a failed Result, which closes the transparent
            // activity instead of leaving it empty.
            result.exceptionOrNull()?.let {
                PassportLog.d(TAG, "fail get ua")
                finish()
            }
        }
        showLoadingDialog()
        viewModel.requireUa()

    }

    fun onGotWebFragment(fragment: Fragment) {
        val openInDialog = intent.getBooleanExtra("open_in_dialog", false)
        PassportLog.d(TAG, "start show web fragment, openInDialog: $openInDialog")
        // On a pad, or when no dialog was asked for, the fragment replaces the window content;
        // only a non-pad dialog request uses the popup.
        if (PadUtils.isPad(this) || !openInDialog) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        } else {
            AuthManagementPopupDialog(fragment).show(supportFragmentManager, "AuthManagementPopupDialog")
        }
    }

    override fun createConfigurationContext(config: Configuration): Context {
        val base =  super.createConfigurationContext(config)
        // With the system language, the base context is returned unchanged; otherwise the hook is
        // reported and the context is wrapped by LanguageManager's wrapper.
        return if (LanguageServiceImpl.isUsingSystemLanguage()) {
            base
        } else {
            // 自定义多语言，hook 多语言
            LanguageManager.getInstance().getReporter().report("lancet_hook_create_configuration", base)
            Log.i("LanguageHooker", "hook createConfigurationContext")
            LanguageManager.getInstance().getContextWrapper().wrap(base)
        }
    }

    override fun isDoAnimationWithDefault(): Boolean {
        return false
    }

    override fun isTransparentActivity(): Boolean {
        return true
    }

    override fun onStop() {
        super.onStop()
        // Runs only when the optimizer holds a context and the SDK is at least Lollipop; any
        // Throwable from the dispatch is swallowed so onStop completes.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (unused: Throwable) {
            }
        }
    }
}
