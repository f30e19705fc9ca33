package com.ss.android.lark.applock.settings.ui

import androidx.lifecycle.ViewModelProvider
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories

/** The app-lock setting screens: their view models are injected. */
open class BaseActivity : BaseFragmentActivity() {
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory())
}
