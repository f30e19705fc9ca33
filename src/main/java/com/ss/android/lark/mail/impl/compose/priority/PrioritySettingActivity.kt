/*
 * Lets the user pick high, standard or low priority for a compose task and reports the choice when
 * the screen is destroyed. startActivity packs the task id and current priority into intent
 * extras. onCreate inflates the binding, gives all three rows one click listener, reads the extras
 * back and ticks the matching checkbox. A row tap stores that row's priority, refreshes the
 * checkboxes and finishes. onDestroy then reports the value to NewStatistics and passes the task
 * id and priority to PriorityWatcher through Watchers, so leaving through the title bar's left
 * button also delivers the unchanged priority.
 */
package com.ss.android.lark.mail.impl.compose.priority

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.bytedance.covode.number.Covode
import com.bytedance.lark.pb.email.client.v1.PriorityType
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.core.Watchers
import com.ss.android.lark.mail.impl.databinding.PrioritySettingBinding
import com.ss.android.lark.mail.impl.monitor.NewStatistics
import com.ss.android.lark.mail.impl.settings.BaseMailSettingActivity
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.component.logger.trace.ComponentLogger
import kotlin.jvm.JvmStatic

class PrioritySettingActivity : BaseMailSettingActivity() {

    /**
     * Assigned first in onCreate; updateSelectedUI and selectFromView both depend on it.
     */
    private lateinit var viewBinding: PrioritySettingBinding

    /**
     * Defaults used until onCreate reads the extras. Whatever these hold at destruction is what
     * gets reported.
     */
    private var taskId = ""
    private var selectedPriority = PriorityType.NORMAL

    /**
     * Applies the app's language to every configuration context, unless language hooking is
     * disabled, in which case the plain super result is returned.
     */
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", context)
        ComponentLogger.recordCallSite("modules/biz/mail/mail/", "PrioritySettingActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getConfigurationHelper().applyLanguage(context)
    }

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig
        = ActivityAnimationManager.AnimationConfig(
        ActivityAnimationManager.ANIM_SLIDE_UP_IN)

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig
        = ActivityAnimationManager.AnimationConfig(
        ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)

    override fun getPageName() = "compose_priority"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = PrioritySettingBinding.inflate(LayoutInflater.from(this))
        setContentView(viewBinding.root)

        viewBinding.apply {
            titleBar.setLeftClickListener(object: View.OnClickListener {
                init {
                    Covode.recordClassIndex(115839)
                }

                override fun onClick(clickView: View){
                    finish()
                }
            })
        }

        // One listener serves all three rows; selectFromView tells them apart by which row root
        // was clicked.
        val clickListener = object : View.OnClickListener

 {
            init {
                Covode.recordClassIndex(115840)
            }

            override fun onClick(clickView: View) {
                selectFromView(clickView)
            }
        }

        // 创建Item View
        viewBinding.apply {
            priorityHigh.apply {
                this.root.setOnClickListener(clickListener)
                title.setText(UIHelper.getString(R.string.Mail_EmailPriority_AdvancedSettings_EmailPriority_High))
            }

            priorityNormal.apply {
                this.root.setOnClickListener(clickListener)
                title.setText(UIHelper.getString(R.string.Mail_EmailPriority_AdvancedSettings_EmailPriority_Standard))
            }

            priorityLow.apply {
                this.root.setOnClickListener(clickListener)
                title.setText(UIHelper.getString(R.string.Mail_EmailPriority_AdvancedSettings_EmailPriority_Low))
                divider.visibility = View.GONE // 隐藏底部线条
            }
        }

        // 初始化View
        taskId = intent.getStringExtra(EXTRA_TASK_ID) ?: ""
        // A missing extra falls back to NORMAL's value, so an intent without extras opens with
        // Standard selected.
        selectedPriority = PriorityType.fromValue(intent.getIntExtra(EXTRA_SELECTED_PRIORITY, PriorityType.NORMAL.value))
        updateSelectedUI()
    }

    /**
     * Runs on any destruction, whether from a row tap or the left button, and reports the current
     * selection whether or not it changed. Statistics are reported before watchers are notified.
     */
    override fun onDestroy() {
        super.onDestroy()

        NewStatistics.reportPrioritySetting(selectedPriority)

        Watchers.of(PriorityWatcher::class.java).onPriorityChanged(taskId, selectedPriority)
    }

    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw callbacks so an unfinished enter transition does not crash later
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * Each checkbox mirrors whether selectedPriority equals its row's value, so at most one is
     * checked.
     */
    private fun updateSelectedUI() {
        viewBinding.apply {
            priorityHigh.checkbox.isChecked = (selectedPriority == PriorityType.HIGH)
            priorityNormal.checkbox.isChecked = (selectedPriority == PriorityType.NORMAL)
            priorityLow.checkbox.isChecked = (selectedPriority == PriorityType.LOW)
        }
    }

    /**
     * Rows are matched by reference against each row root, and any other view falls back to
     * NORMAL. The screen then closes, and the result goes out only through onDestroy.
     */
    fun selectFromView(clickView: View) {
        this.selectedPriority = when (clickView) {
            viewBinding.priorityHigh.root -> PriorityType.HIGH
            viewBinding.priorityNormal.root -> PriorityType.NORMAL
            viewBinding.priorityLow.root -> PriorityType.LOW
            else -> PriorityType.NORMAL
        }

        // Refreshes the ticks before finish(), so the new choice shows while the screen leaves.
        updateSelectedUI()
        finish()
    }

    companion object {
        private const val EXTRA_TASK_ID = "task_id"
        private const val EXTRA_SELECTED_PRIORITY = "selected_priority"

        init {
            Covode.recordClassIndex(115837)
            Covode.recordClassIndex(115838)
        }

        /**
         * A null taskId becomes an empty string and a null priority becomes NORMAL's value, which
         * matches the defaults onCreate uses when reading the extras.
         */
        @JvmStatic
        fun startActivity(context: Context, taskId: String?, selectedPriority: PriorityType?) {
            val intent = Intent(context, PrioritySettingActivity::class.java)
            val bundle = Bundle()
            bundle.putString(EXTRA_TASK_ID, taskId ?: "")
            bundle.putInt(EXTRA_SELECTED_PRIORITY, selectedPriority?.value ?: PriorityType.NORMAL.value)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
