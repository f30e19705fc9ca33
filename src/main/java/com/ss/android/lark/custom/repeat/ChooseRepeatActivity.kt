/*
 * Lets the user pick a recurrence rule for a calendar event, either from a list or from a
 * custom-rule fragment, and returns the choice to the caller as an activity result. onCreate reads
 * intent extras into fields and builds rruleList from the default rules or the caller's items,
 * removes hidden rules and adds the incoming rule if no row matches it. The list is then bound to
 * a ListView through RepeatAdapter, with mChosenIndex marking the matching row. A row tap and
 * CustomRepeatFragment's onRruleSelected both end in setResultWithRRule, which stores the rule and
 * its display text and finishes. fragmentStack records the shown fragment, so Back hides it before
 * closing the activity.
 */
package com.ss.android.lark.custom.repeat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.covode.number.Covode
import com.bytedance.lark.pb.basic.v1.LanguageType
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.custom.repeat.adapter.RepeatAdapter
import com.ss.android.lark.custom.repeat.listener.ItemClickListener
import com.ss.android.lark.custom.repeat.listener.LeftClickListener
import com.ss.android.lark.custom.repeat.utils.RepeatModeHelper
import com.ss.android.lark.custom.repeat.utils.ResourceUtil
import com.ss.android.lark.custom.repeat.entity.CalendarDate
import com.ss.android.lark.custom.repeat.entity.CustomRepeatArgs
import com.ss.android.lark.custom.repeat.entity.EventRecurrence
import com.ss.android.lark.custom.repeat.entity.RruleListItem
import com.ss.android.lark.forsetiutils.ForsetiFlags
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook
import com.ss.android.lark.ui.CommonTitleBar
import com.suite.lark.component.logger.trace.ComponentLogger
import java.util.Date
import java.util.GregorianCalendar
import java.util.Stack

class ChooseRepeatActivity : BaseFragmentActivity() {

    companion object {
        init {
            Covode.recordClassIndex(95767)
        }

        /**
         * Sets the navigation bar color unless ForsetiFlag is enabled and the window's context
         * class is named MainActivity; in that case the color is left unchanged and the current
         * stack trace is logged instead.
         */
        fun Window.hookWindowNavigationBarColor(color: Int) {
            val context = this.context
            ComponentLogger.logLocation("modules/biz/calendar/custom-repeat/", "ChooseRepeatActivity", "44")
            Log.i("Forseti_hook", "intercept setNavigationBarColor，this window's context: ${context.javaClass.simpleName}")
            if (!ForsetiFlags.ForsetiFlag.isEnabled() || "MainActivity" != context.javaClass.simpleName) {
                this.navigationBarColor = color
            } else {
                val stackTrace = android.util.Log.getStackTraceString(Throwable())
                ComponentLogger.logLocation("modules/biz/calendar/custom-repeat/", "ChooseRepeatActivity", "47")
                Log.i("Forseti_hook", stackTrace)
            }
        }

        /**
         * Passes the list to BigCollectionDetectHook.check before adding; for an ArrayList, add
         * always returns true.
         */
        private fun ArrayList<RruleListItem>.arrayListAdd(element: RruleListItem): Boolean {
            BigCollectionDetectHook.check(this, null)
            return add(element)
        }
    }

    /**
     * Read with getInt and only passed on to CustomRepeatFragment through CustomRepeatArgs.
     */
    private var bannedUnselectedStringId: Int? = null
    private var bannedSlideStringId: Int? = null
    private var isSingleInWeek: Boolean = false
    private var isSingleInMonth: Boolean = false
    private var isFixDefaultDate: Boolean = false
    private var defaultDate: GregorianCalendar? = null
    /**
     * Rows used when the caller supplies no list: no repeat, daily, weekly, monthly, yearly and
     * Monday to Friday; each gets its display text from getRepeatRuleShowStr.
     */
    private val defaultRruleList = listOf(
            "",
            "FREQ=DAILY;INTERVAL=1",
            "FREQ=WEEKLY;INTERVAL=1",
            "FREQ=MONTHLY;INTERVAL=1",
            "FREQ=YEARLY;INTERVAL=1",
            "FREQ=WEEKLY;INTERVAL=1;BYDAY=MO,TU,WE,TH,FR"
    )
    /**
     * Positions in this list are the ListView positions, and mChosenIndex indexes into it.
     */
    val rruleList = ArrayList<RruleListItem>()
    private var selfDefineItemText: String? = null
    var mChosenIndex = 0
    /**
     * The incoming rule, kept as received; showCustomRepeatFragment parses its days even after
     * another row is highlighted.
     */
    private var inputRRule: String = ""
    /**
     * Rows are matched on this display text, not on the raw rule, so two rules with the same text
     * count as the same row.
     */
    private var parsedInputRruleText: String = ""
    private var firstDayOfWeek: CustomRepeatParams.DayOfWeek = CustomRepeatParams.DayOfWeek.SUNDAY
    var mChooseCustomRepeatFragment: CustomRepeatFragment? = null
    var mRepeatAdapter: RepeatAdapter? = null
    private var languageType: LanguageType = LanguageType.UNKNOWN_LANGUAGE

    /**
     * Non-empty while the custom fragment is shown; onBackPressed checks it to decide between
     * hiding and finishing.
     */
    private val fragmentStack = Stack<CustomRepeatFragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_repeat_page)
        setStatusBarColorResource(R.color.bg_body)
        window.hookWindowNavigationBarColor(ResourceUtil.getColor(this, R.color.bg_body))
        // Must run before initList, because it fills rruleList and mChosenIndex; initListener also
        // reads selfDefineItemText, which is set here.
        parseDataFromIntent()
        initTitle()
        initList()
        initListener()
    }

    private fun parseDataFromIntent() {
        firstDayOfWeek = (intent.extras?.get("custom_repeat_first_day_of_week")
                        as CustomRepeatParams.DayOfWeek?) ?: CustomRepeatParams.DayOfWeek.SUNDAY
        isSingleInWeek = intent.extras?.getBoolean("custom_repeat_is_single_in_week") ?: false
        isSingleInMonth = intent.extras?.getBoolean("custom_repeat_is_single_in_month") ?: false
        isFixDefaultDate = intent.extras?.getBoolean("custom_repeat_is_fixed_default_date") ?: false
        defaultDate = intent.extras?.get("custom_repeat_default_date") as GregorianCalendar?
        bannedUnselectedStringId =
                intent.extras?.getInt("custom_repeat_banned_unselected_localize_id")
        bannedSlideStringId =
                intent.extras?.getInt("custom_repeat_banned_select_localize_id")
        selfDefineItemText = intent.extras?.getString("custom_repeat_self_define_item_text")
        languageType = (intent.extras?.get("custom_repeat_language_type") as LanguageType?)
                ?: LanguageType.UNKNOWN_LANGUAGE
        val lastCustomRepeatRruleList =
                intent.extras?.getSerializable("custom_repeat_rrule_list") as? ArrayList<RruleListItem>
        val lastCustomRepeatHideList =
                intent.extras?.getStringArrayList("custom_hide_repeat")
        initRruleList(
                lastCustomRepeatRruleList,
                lastCustomRepeatHideList,
                intent.extras?.getString("custom_repeat_last_rrule")
        )
    }

    /**
     * The first call creates and binds the adapter; later calls only pass the current list and
     * index to the existing adapter.
     */
    private fun initList() {
        if (mRepeatAdapter == null) {
            mChosenIndex = getChosenIndex()
            mRepeatAdapter = RepeatAdapter(rruleList, mChosenIndex, this)
            val listView = findViewById<ListView>(R.id.lv_repeat_times)
            listView.adapter = mRepeatAdapter
        } else {
            mRepeatAdapter?.update(rruleList, mChosenIndex)
        }
    }

    /**
     * Returns the first row whose display text equals the incoming rule's text, or 0 when none
     * matches or the list is empty.
     */
    private fun getChosenIndex(): Int {
        for ((index, element) in rruleList.withIndex()) {
            if (element.parsedText == parsedInputRruleText) {
                return index
            }
        }
        return 0
    }

    private fun initListener() {
        val listView = findViewById<ListView>(R.id.lv_repeat_times)
        listView.onItemClickListener = object : ItemClickListener() {
            init {
                Covode.recordClassIndex(95768)
            }

            // Redraws only when the position changes, but always returns the tapped row's rule and
            // finishes, even when the row was already chosen.
            override fun onItemClicked(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if (mChosenIndex != position) {
                    mChosenIndex = position
                    mRepeatAdapter?.notifyDataSetChanged()
                }
                setResultWithRRule(rruleList[mChosenIndex].rrule)
            }
        }
        // The custom row keeps its layout label unless the caller passed non-empty text.
        if (!selfDefineItemText.isNullOrEmpty()) {
            val selfDefineName = findViewById<TextView>(R.id.self_define_repeat_text)
            selfDefineName?.text = selfDefineItemText
        }
        findViewById<RelativeLayout>(R.id.ll_self_define_repeat).setOnClickListener(object : View.OnClickListener {
            init {
                Covode.recordClassIndex(95769)
            }

            override fun onClick(v: View?) {
                showCustomRepeatFragment()
            }
        })
    }

    private fun initTitle() {
        findViewById<CommonTitleBar>(R.id.repeat_title_bar).apply {
            setDividerVisible(false)
            setLeftImageResource(R.drawable.ud_icon_left_outlined)
            setTitle(R.string.Calendar_Edit_ChooseRepeat)
            setLeftClickListener(object : LeftClickListener() {
                init {
                    Covode.recordClassIndex(95771)
                }

                override fun onLeftClick(v: View) {
                    finish()
                }
            })
        }
    }

    fun showCustomRepeatFragment() {
        // True only before the first fragment exists; showFragment uses it to choose between add
        // and show.
        val isFragmentInit = mChooseCustomRepeatFragment == null
        val customRepeatData =
                CustomRepeatArgs(RepeatModeHelper.parseDays(inputRRule, firstDayOfWeek), firstDayOfWeek, isSingleInWeek, isSingleInMonth, isFixDefaultDate, getDefaultCalendarDate(), bannedUnselectedStringId, bannedSlideStringId, languageType)
        // Arguments are rebuilt on every open, so a reused fragment receives the current fields
        // through updateArgs rather than being recreated.
        mChooseCustomRepeatFragment?.updateArgs(customRepeatData)
                ?: run {
                    mChooseCustomRepeatFragment = CustomRepeatFragment(mCustomRepeatFragmentAction, customRepeatData)
                }
        showFragment(mChooseCustomRepeatFragment, isFragmentInit)
    }

    /**
     * Keeps the default date's time zone; without a default-date extra, the no-argument
     * CalendarDate is used.
     */
    private fun getDefaultCalendarDate(): CalendarDate {
        val dateCalendar = defaultDate
        return if (dateCalendar != null) {
            CalendarDate(Date(dateCalendar.timeInMillis), dateCalendar.timeZone)
        } else {
            CalendarDate()
        }
    }

    /**
     * A rule with no text shows the NoRepeat string; any other rule is turned into text by
     * RepeatModeHelper in languageType.
     */
    private fun getRepeatRuleShowStr(rRule: String): String {
        return if (rRule.isEmpty()) {
            ResourceUtil.getString(this, R.string.Calendar_Detail_NoRepeat)
        } else {
            RepeatModeHelper.parseText(rRule, languageType)
        }
    }

    /**
     * onClose only hides the fragment and leaves the activity open; onRruleSelected returns the
     * rule's string form and finishes.
     */
    private val mCustomRepeatFragmentAction = object : CustomRepeatFragment.CustomRepeatFragmentListener() {
        init {
            Covode.recordClassIndex(95772)
        }

        override fun onClose() {
            hideFragment(mChooseCustomRepeatFragment)
        }

        override fun onRruleSelected(customRRule: EventRecurrence) {
            setResultWithRRule(customRRule.toString())
        }
    }

    /**
     * Does nothing for null, so onClose is safe to call before any fragment exists.
     */
    fun hideFragment(fragment: CustomRepeatFragment?) {
        if (fragment == null) {
            return
        }
        fragment.onHide()
        // commitAllowingStateLoss keeps the commit from throwing if it runs after the activity
        // state was saved.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out)
                .hide(fragment)
                .commitAllowingStateLoss()
        // Stack.pop throws on an empty stack, so the size check guards a hide with nothing
        // recorded.
        if (fragmentStack.size > 0) {
            fragmentStack.pop()
        }
        // Runs the hide at once rather than on a later frame.
        supportFragmentManager.executePendingTransactions()
    }

    /**
     * On the first open the fragment is added to repeat_fragment_container; later opens show the
     * same hidden instance, so its view state is kept.
     */
    private fun showFragment(fragment: CustomRepeatFragment?, isFragmentInit: Boolean) {
        if (fragment == null) {
            return
        }
        if (isFragmentInit) {
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out)
                    .add(findViewById<FrameLayout>(R.id.repeat_fragment_container).id, fragment)
                    .commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out)
                    .show(fragment)
                    .commitAllowingStateLoss()
        }
        // Pushed on every show; each hide pops one entry, which keeps the stack in step with the
        // fragment's visibility.
        fragmentStack.add(fragment)
        supportFragmentManager.executePendingTransactions()
    }

    override fun getEnterAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN)
    }

    override fun getExitAnimationConfig(): ActivityAnimationManager.AnimationConfig {
        return ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT)
    }

    /**
     * Both extras go to the caller: the raw rule and the text from getRepeatRuleShowStr.
     */
    fun setResultWithRRule(rrule: String) {
        val intent = Intent()
        intent.putExtra("custom_repeat_result_rrule", rrule)
        intent.putExtra("custom_repeat_result_display_text", getRepeatRuleShowStr(rrule))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onBackPressed() {
        if (fragmentStack.size > 0) {
            // When the stack is non-empty, Back closes the custom fragment instead of the
            // activity.
            fragmentStack.peek()?.let { hideFragment(it) } ?: finish()
        } else {
            finish()
        }
    }

    /**
     * Example: no caller list, hide list ["FREQ=YEARLY;INTERVAL=1"] and last rule
     * "FREQ=DAILY;INTERVAL=2". The six defaults lose the yearly row, leaving five. If the new
     * rule's text matches none of them, it is appended as a sixth row and mChosenIndex becomes 5.
     */
    private fun initRruleList(customRepeatRruleList: ArrayList<RruleListItem>?, customHideRepeat: List<String>?, lastRrule: String?) {
        rruleList.clear()
        if (customRepeatRruleList.isNullOrEmpty()) {
            defaultRruleList.forEach {
                val text = getRepeatRuleShowStr(it)
                rruleList.arrayListAdd(RruleListItem(it, text, text))
            }
        } else {
            // The caller's items are used as given; their display text is not recomputed here.
            rruleList.addAll(customRepeatRruleList)
        }
        customHideRepeat?.forEach { hide ->
            rruleList.removeAll {
                it.rrule == hide
            }
        }
        // A missing last rule is treated as empty.
        inputRRule = lastRrule ?: ""
        parsedInputRruleText = getRepeatRuleShowStr(inputRRule)
        rruleList.let {
            // The incoming rule is added only when no row shows the same text, so it always has a
            // row to highlight.
            if (it.none { rruleListItem -> rruleListItem.parsedText == parsedInputRruleText }) {
                it.arrayListAdd(RruleListItem(inputRRule, parsedInputRruleText, parsedInputRruleText))
            }
        }
        mChosenIndex = getChosenIndex()
    }


    /**
     * Unless LanguageServiceImpl.shouldSkipHook() is true, the new context is recorded with the
     * language hook helper and returned wrapped by the language config wrapper.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context? {
        val context = super.createConfigurationContext(overrideConfiguration)
        return if (LanguageServiceImpl.shouldSkipHook()) {
            context
        } else {
            LanguageManager.getInstance().getHookHelper()
                .record("lancet_hook_create_configuration", context)
            ComponentLogger.logLocation("modules/biz/calendar/custom-repeat/", "ChooseRepeatActivity", "75")
            Log.i("LanguageHooker", "hook createConfigurationContext")
            LanguageManager.getInstance().getConfigWrapper().wrap(context)
        }
    }

    override fun onStop() {
        super.onStop()
        // Skipped whenever EnterTransitionCrashOptimizer has no context.
        if (EnterTransitionCrashOptimizer.getContext() == null) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Makes the decor view's ViewTreeObserver dispatch its pre-draw listeners after
                // the activity stops.
                this.window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (th: Throwable) {
                // Best effort only; failures while flushing pre-draw listeners are ignored.
            }
        }
    }
}
