/*
 * Lets the user pick one of six timer settings for a chat's restricted mode and sends the choice
 * to the server. onCreate reads the current status and value from intent extras, checks the
 * matching row, labels each row and attaches a listener. Each listener calls onTimeItemClick with
 * a fixed value, or with -1 for the close row. onTimeItemClick moves the check mark and updates
 * aliveTime at once, then runs an UpdateChatRequest in an IO coroutine and restores the earlier
 * row on the main thread if the result is an error. The aliveTime field is the state these steps
 * share, and -1 in it means the setting is off.
 */
package com.ss.android.lark.chatsetting.impl.group.ownership.restricted

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.lark.pb.basic.v1.Chat
import com.bytedance.lark.pb.im.v1.UpdateChatRequest
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.rucket.job.result.JobResult
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.chatsetting.repository.ChatSettingRepository
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.widget.listener.OnSingleClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RestrictedToBeBurnedTimeActivity : BaseFragmentActivity() {
    /**
     * Holds the value of the checked row, with -1 for the close row. onTimeItemClick compares
     * against it to ignore taps on the row already checked, and the error path compares against it
     * to decide whether to roll back.
     */
    private var aliveTime = -1L

    // Applies the app language to contexts created from a configuration, unless hooking is skipped.
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.shouldSkipHook()) {
            return context
        }
        LanguageManager.getInstance().getConfigurationHooker().hook("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        // Callers get the wrapper from the context hooker around the hooked context, not the
        // context returned by super.
        return LanguageManager.getInstance().getContextHooker().wrap(context)
    }

    /**
     * Opens with the slide-up animation and closes with the slide-to-bottom one, both set through
     * ActivityAnimationManager configs.
     */
    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(
            ActivityAnimationManager.ANIM_SLIDE_UP_IN
        )
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(
            ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT
        )
    }

    /**
     * Each of the six listener classes forwards a tap to onTimeItemClick with one fixed value: 60
     * here, -1 for close, then 3600, 86400, 604800 and 2592000. onCreate and checkRowId map these
     * same values to rows. The delay given at construction goes to OnSingleClickListener
     * unchanged.
     */
    class OneMinuteClickListener(
        delayMil: Long,
        private val activity: RestrictedToBeBurnedTimeActivity
    ) : OnSingleClickListener(delayMil) {
        override fun onSingleClick(v: View) {
            activity.onTimeItemClick(60L)
        }
    }

    class CloseOptionClickListener(
        delayMil: Long,
        private val activity: RestrictedToBeBurnedTimeActivity
    ) : OnSingleClickListener(delayMil) {
        override fun onSingleClick(v: View) {
            activity.onTimeItemClick(-1L)
        }
    }

    class OneHourClickListener(
        delayMil: Long,
        private val activity: RestrictedToBeBurnedTimeActivity
    ) : OnSingleClickListener(delayMil) {
        override fun onSingleClick(v: View) {
            activity.onTimeItemClick(3600L)
        }
    }

    class OneDayClickListener(
        delayMil: Long,
        private val activity: RestrictedToBeBurnedTimeActivity
    ) : OnSingleClickListener(delayMil) {
        override fun onSingleClick(v: View) {
            activity.onTimeItemClick(86400L)
        }
    }

    class OneWeekClickListener(
        delayMil: Long,
        private val activity: RestrictedToBeBurnedTimeActivity
    ) : OnSingleClickListener(delayMil) {
        override fun onSingleClick(v: View) {
            activity.onTimeItemClick(604800L)
        }
    }

    class OneMonthClickListener(
        delayMil: Long,
        private val activity: RestrictedToBeBurnedTimeActivity
    ) : OnSingleClickListener(delayMil) {
        override fun onSingleClick(v: View) {
            activity.onTimeItemClick(2592000L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorResource(R.color.bg_base)
        setContentView(R.layout.activity_restricted_to_be_burned_time)
        findViewById<CommonTitleBar>(R.id.titlebar)
            .setTitle(R.string.Lark_IM_SelfDestructTimer_Hover)
        // A row other than close is checked only when status is true and an alive time is present.
        // A false status, or a missing alive time that defaults to -1, takes the else branch,
        // which checks close and resets the field to -1.
        val status = intent.getBooleanExtra(RESTRICTED_SETTING_STATUS, false)
        aliveTime = intent.getLongExtra(RESTRICTED_SETTING_ALIVE_TIME, -1)
        if (status && aliveTime != -1L) {
            when (aliveTime) {
                60L -> {
                    findViewById<View>(R.id.one_minute).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
                }
                3600L -> {
                    findViewById<View>(R.id.one_hour).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
                }
                86400L -> {
                    findViewById<View>(R.id.one_day).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
                }
                604800L -> {
                    findViewById<View>(R.id.one_week).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
                }
                2592000L -> {
                    findViewById<View>(R.id.one_month).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
                }
                else -> {
                    findViewById<View>(R.id.close).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
                }
            }
        } else {
            findViewById<View>(R.id.close).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
            aliveTime = -1L
        }
        findViewById<View>(R.id.close).findViewById<TextView>(R.id.tv).text =
            UIHelper.getString(R.string.Lark_IM_Closeit_Options)
        // Every row has the same tv label and iv_check mark. Close gets the rounded-top background
        // and one_month the rounded-bottom one.
        findViewById<View>(R.id.close).setBackgroundResource(R.drawable.bg_setting_group_item_round_top)
        findViewById<View>(R.id.close).setOnClickListener(CloseOptionClickListener(500, this))
        findViewById<View>(R.id.one_minute).findViewById<TextView>(R.id.tv).text =
            UIHelper.getString(R.string.Lark_IM_MessageSelfDestruct_1min_Option)
        findViewById<View>(R.id.one_minute).setOnClickListener(OneMinuteClickListener(500, this))
        findViewById<View>(R.id.one_hour).findViewById<TextView>(R.id.tv).text =
            UIHelper.getString(R.string.Lark_IM_MessageSelfDestruct_1hour_Option)
        findViewById<View>(R.id.one_hour).setOnClickListener(OneHourClickListener(500, this))
        findViewById<View>(R.id.one_day).findViewById<TextView>(R.id.tv).text =
            UIHelper.getString(R.string.Lark_IM_MessageSelfDestruct_1day_Option)
        findViewById<View>(R.id.one_day).setOnClickListener(OneDayClickListener(500, this))
        findViewById<View>(R.id.one_week).findViewById<TextView>(R.id.tv).text =
            UIHelper.getString(R.string.Lark_IM_MessageSelfDestruct_1week_Option)
        findViewById<View>(R.id.one_week).setOnClickListener(OneWeekClickListener(500, this))
        findViewById<View>(R.id.one_month).findViewById<TextView>(R.id.tv).text =
            UIHelper.getString(R.string.Lark_IM_MessageSelfDestruct_1month_Option)
        findViewById<View>(R.id.one_month).setBackgroundResource(R.drawable.bg_setting_group_item_round_bottom)
        findViewById<View>(R.id.one_month).setOnClickListener(OneMonthClickListener(500, this))
    }
    // Flushes pending pre-draw listeners so a stopped enter transition does not crash later.
    override fun onStop() {
        super.onStop()
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return
        }
        // The pre-draw dispatch runs only on Lollipop and later, and any Throwable it raises is
        // caught and dropped, so onStop does not fail because of it.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)) {
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (th: Throwable) {
            }
        }
    }
    /**
     * Hides the check mark on all six rows, so the caller can then show one row and only that row
     * stays checked.
     */
    private fun gone() {
        findViewById<View>(R.id.one_minute).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.GONE
        findViewById<View>(R.id.one_hour).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.GONE
        findViewById<View>(R.id.one_day).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.GONE
        findViewById<View>(R.id.one_week).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.GONE
        findViewById<View>(R.id.one_month).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.GONE
        findViewById<View>(R.id.close).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.GONE
    }

    /**
     * Maps a value to its row id, and any value other than the five known ones, including -1,
     * gives the close row. For example, 86400 gives one_day and 120 gives close. The error path
     * uses this to check the previous row again.
     */
    private fun checkRowId(time: Long): Int = when (time) {
        60L -> R.id.one_minute
        3600L -> R.id.one_hour
        86400L -> R.id.one_day
        604800L -> R.id.one_week
        2592000L -> R.id.one_month
        else -> R.id.close
    }

    fun onTimeItemClick(aliveTime: Long) {
        // Tapping the row that is already checked returns here, so no request is sent for an
        // unchanged value.
        if (aliveTime == this.aliveTime) {
            return
        }
        gone()
        when (aliveTime) {
            60L -> {
                findViewById<View>(R.id.one_minute).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
            }
            3600L -> {
                findViewById<View>(R.id.one_hour).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
            }
            86400L -> {
                findViewById<View>(R.id.one_day).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
            }
            604800L -> {
                findViewById<View>(R.id.one_week).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
            }
            2592000L -> {
                findViewById<View>(R.id.one_month).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
            }
            else -> {
                findViewById<View>(R.id.close).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
            }
        }
        // The check mark and the field change before the request runs. On an error response the
        // previous selection is restored, and the error's displayMsg is shown only if it is not
        // null.
        val previousAliveTime = this.aliveTime
        this.aliveTime = aliveTime
        Log.i(TAG, "update chat start chatId = ${intent.getStringExtra("chat_id") ?: "invalid"}")

        // The request is built and run on an IO dispatcher thread, and any UI change after the
        // result is posted back with launch(Dispatchers.Main).
        CoroutineScope(Dispatchers.IO).launch {
            // If the intent has no chat_id, the coroutine returns before any request. The new
            // check mark and field value set above stay as they are.
            val chatId = intent.getStringExtra("chat_id") ?: return@launch
            Log.i(TAG, "update chat called chatId = ${intent.getStringExtra("chat_id") ?: "invalid"}")

            val builder = Chat.RestrictedModeSetting.OnTimeDelMsgSetting.OnTimeDelMsgSettingBuilder()
            // A value of -1 turns the setting off and sends no alive time. Any other value turns
            // it on with that value, so 3600 gives status true and alive time 3600.
            if (aliveTime == -1L) builder.setStatus(false) else builder.setStatus(true).setAliveTime(aliveTime)
            val request = UpdateChatRequest.UpdateChatRequestBuilder()
                .setChatId(chatId)
                .setRestrictedModeSetting(
                    Chat.RestrictedModeSetting.RestrictedModeSettingBuilder()
                        .setOnTimeDelMsgSetting(builder.build())
                        .build()
                )
            // execute runs on the IO thread. A JobResultSuccess only posts an empty main-thread
            // job, so the UI keeps the selection made before the request.
            val result = ChatSettingRepository.updateChat(request).execute()
            when (result) {
                is JobResult.JobResultSuccess -> launch(Dispatchers.Main) {}
                is JobResult.JobResultError -> launch(Dispatchers.Main) {
                    // The rollback runs only if the field still holds this request's value. For
                    // example, with previous -1 the user taps 3600 and then taps 86400 before the
                    // first request fails. The field is 86400, not 3600, so the newer choice is
                    // kept, but the first error's message can still show.
                    if (this@RestrictedToBeBurnedTimeActivity.aliveTime == aliveTime) {
                        this@RestrictedToBeBurnedTimeActivity.aliveTime = previousAliveTime
                        gone()
                        findViewById<View>(checkRowId(previousAliveTime)).findViewById<AppCompatImageView>(R.id.iv_check).visibility = View.VISIBLE
                    }
                    result.error.displayMsg?.let { str ->
                        UDToast.show(this@RestrictedToBeBurnedTimeActivity, str)
                    }
                }
            }

        }
    }

    /**
     * onCreate reads the two extra keys to set the starting state, and TAG labels the update logs.
     */
    companion object {
        const val TAG = "RestrictedToBeBurnedPage"
        const val RESTRICTED_SETTING_STATUS = "on_time_del_setting_status"
        const val RESTRICTED_SETTING_ALIVE_TIME = "on_time_del_setting_alive_time"
    }

}
