package com.ss.android.lark.mm.base

import android.graphics.Color
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.ss.android.lark.base.fragment.BaseFragmentActivity

/** A minutes page: drawn under clear system bars, with its content kept clear of them. */
abstract class MmBaseActivity : BaseFragmentActivity() {

    protected fun initStatusAndNavigationBar() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = Color.TRANSPARENT
    }

    protected fun updateStatusNavBarPadding(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            insets
        }
    }
}
