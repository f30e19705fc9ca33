/*
 * Opens a slide-up screen where the user types entries by hand, hosted by UserInputPickerFragment.
 * createIntent stores the starting string list, a title and an app id as extras. onCreate sets the
 * status bar color, finishes if the intent carries no extras, and otherwise gives the extras to a
 * new fragment as its arguments. The fragment is created and tracked only on a fresh start, not
 * after a restore. Configuration contexts pass through the language hook, and onStop dispatches
 * pre-draw under a guard.
 */
package com.ss.android.lark.search.impl.func.pick.input

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log

/**
 * 用户手动输入选择器 Activity
 */
class UserInputPickerActivity : BaseFragmentActivity() {

    companion object {

        fun createIntent(context: Context?, list: List<String>, title: String, appId: String): Intent {
            val intent = Intent(context, UserInputPickerActivity::class.java)
            // The list goes in as a string ArrayList. The fragment later returns its result under
            // this same key.
            intent.putStringArrayListExtra("open_search/picker/user_input", ArrayList(list))
            intent.putExtra("open_search/picker/user_input_title", title)
            intent.putExtra("open_search/filter/appId", appId)

            // This branch is also taken for a null context. Launching from a context that is not
            // an Activity requires FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    /**
     * Stays null when the fragment came back with restored state, because onCreate returns before
     * assigning it.
     */
    private var mUserInputPickerFragment: UserInputPickerFragment? = null

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The color is applied before the validity check, so it is set even when the activity
        // finishes straight away.
        setStatusBarColorResource(R.color.bg_base)

        TAG = "LarkSearch.Search.CalendarPickerActivity"
        // 意图数据有效性校验
        if (!checkValidity()) {
            Log.e(TAG, "intent data is invalid")
            finish()
            return
        }

        // A fragment restored with the activity's state is kept, not added again.
        if (supportFragmentManager.findFragmentById(android.R.id.content) != null) return
        val fragment = UserInputPickerFragment()
        mUserInputPickerFragment = fragment
        fragment.arguments = intent.extras
        // Allowing state loss prevents an exception if state was already saved, but the added
        // fragment may then be missing after a restore.
        supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment, TAG)
                .commitAllowingStateLoss()
    }

    /**
     * Only the presence of the intent and its extras is checked; a missing title or list still
     * passes.
     */
    private fun checkValidity(): Boolean {
        val intent: Intent? = intent
        if (intent == null) {
            return false
        }
        val extras: Bundle? = intent.extras
        if (extras == null) {
            return false
        }
        return true
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        var context: Context = super.createConfigurationContext(overrideConfiguration)

        // With the hook active, the hook listener sees the new context, and the context updater's
        // output is returned in its place.
        if (!LanguageServiceImpl.isHookDisabled()) {
            LanguageManager.getInstance().getHookListener().onHook(
                    "lancet_hook_create_configuration",
                    context
            )
            Log.i("LanguageHooker", "hook createConfigurationContext")
            context = LanguageManager.getInstance().getContextUpdater().updateContext(context)
        }

        return context
    }
    override fun onStop() {
        super.onStop()
        // The try block catches every Throwable, so a failure while dispatching pre-draw on the
        // decor view cannot interrupt onStop. It runs only on API 21 and higher when the optimizer
        // has a context.
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                val observer = window.decorView.viewTreeObserver
                observer.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }
}
