/*
 * Hosts a picker fragment full screen, sliding up on enter and down on exit. The companion's
 * createIntent packs a list of search results and an app id into the launch intent. onCreate
 * checks that extras exist, then adds a new UserChatPickerFragment to the content view with all
 * extras as its arguments.
 */
package com.ss.android.lark.search.impl.func.pick.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.log.Log
import com.ss.android.lark.search.dto.info.SearchBaseInfo
import java.util.ArrayList

class UserChatPickerActivity : BaseFragmentActivity() {
    private var mChatPickerFragment: UserChatPickerFragment? = null

    companion object {
        fun createIntent(
            context: Context?,
            listData: List<SearchBaseInfo>,
            appId: String
        ): Intent {
            val intent = Intent(
                context,
                UserChatPickerActivity::class.java
            )
            // Copying the list into an ArrayList makes it go in through the Serializable overload
            // of putExtra.
            intent.putExtra(
                "open_search/picker/user_chat",
                ArrayList(listData)
            )
            intent.putExtra(
                "open_search/filter/appId",
                appId
            )
            // A non-Activity context, null included, cannot start an activity without a new task.
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            return intent
        }
    }


    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(
            ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        TAG = "LarkSearch.Search.UserChatPickerActivity";
        // With no extras the fragment would get no arguments, so the activity closes instead.
        if (!checkValidity()) {
            Log.e(TAG, "intent data is invalid")
            finish()
            return
        }

        // A fragment restored with the activity's state is kept, not added again.
        if (supportFragmentManager.findFragmentById(android.R.id.content) != null) return
        mChatPickerFragment = UserChatPickerFragment()
        // The fragment gets every extra, including both keys set in createIntent.
        mChatPickerFragment?.setArguments(intent.extras)
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        ft.add(android.R.id.content, mChatPickerFragment!!, TAG)
        // Allowing state loss keeps the add from throwing if state was already saved.
        ft.commitAllowingStateLoss()
    }

    private fun checkValidity(): Boolean {
        val intent = intent ?: return false
        return intent.extras != null
    }

}
