package com.bytedance.ee.bear.facade.common.extension

import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.ee.bear.facade.common.BackPressHandler
import com.bytedance.ee.bear.facade.common.FragmentExtension
import com.bytedance.ee.bear.facade.common.KeyEventHandler

/*
 * The extensions a docs activity installs (BaseCommonActivity.createActivityExtensions and the
 * screens' own lists). Each hears the activity's back, key, touch, result and configuration events
 * through ExtensionActivityImpl; those with nothing to add keep FragmentExtension's defaults.
 */

/** The activity's visible fragments that implement T, topmost first. */
private inline fun <reified T> AppCompatActivity.visibleFragments(): List<T> =
    supportFragmentManager.fragments.filter { it.isVisible && it is T }.reversed().map { it as T }

/** Back goes to the visible fragments that handle it, topmost first. */
class ActivityBackPressExtension(private val activity: AppCompatActivity) : FragmentExtension() {
    override fun onBackPressed(): Boolean =
        activity.visibleFragments<BackPressHandler>().any { it.onBackPressed() }
}

/** Key events go to the visible fragments that handle them, topmost first. */
class ActivityKeyboardExtension(private val activity: AppCompatActivity) : FragmentExtension() {
    override fun onKeyEvent(event: KeyEvent?): Boolean =
        event != null && activity.visibleFragments<KeyEventHandler>().any { it.dispatchKeyEvent(event) }
}

/** Colours the status and navigation bars. */
class StatusBarExtension(private val activity: AppCompatActivity) : FragmentExtension() {
    fun setBarColor(color: Int) {
        activity.window.statusBarColor = color
        activity.window.navigationBarColor = color
    }
}

class ActivityWindowExtension(val activity: AppCompatActivity) : FragmentExtension()

class ActivityHeaderExtension(val activity: AppCompatActivity) : FragmentExtension()

class ActivityResultExtension(val activity: AppCompatActivity) : FragmentExtension()

class ActivityConfigExtension(val activity: AppCompatActivity) : FragmentExtension()

class ActivityTitleBarReporter(val activity: AppCompatActivity) : FragmentExtension()

class ActivityCommonExtension(val activity: AppCompatActivity) : FragmentExtension()

class ActivityStateExtension(val activity: AppCompatActivity) : FragmentExtension()

class ActivityPermissionExtension(val activity: AppCompatActivity) : FragmentExtension()

class ActivityThemeExtension(val activity: AppCompatActivity) : FragmentExtension()

class ActivityOrientationExtension(val activity: AppCompatActivity) : FragmentExtension()

class ActivityLifecycleExtension(val activity: AppCompatActivity) : FragmentExtension()
