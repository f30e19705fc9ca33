package com.ss.android.lark.custom.repeat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.custom.repeat.entity.CustomRepeatArgs
import com.ss.android.lark.custom.repeat.entity.EventRecurrence
import com.ss.android.lark.custom.repeat.entity.EventRecurrence.Freq
import com.ss.android.lark.kacrc.R

/**
 * Edits a custom repeat rule: its frequency, interval and, for a weekly rule, its days (in the
 * order of the week's first day). A weekly rule keeps at least one day; with isFixDefaultDate the
 * event's own day stays chosen; with isSingleInWeek a tap picks that day alone. A monthly rule
 * repeats on the event's day of the month.
 */
class CustomRepeatFragment(private val listener: CustomRepeatFragmentListener, private var args: CustomRepeatArgs) : Fragment() {

    abstract class CustomRepeatFragmentListener {
        abstract fun onClose()

        abstract fun onRruleSelected(customRRule: EventRecurrence)
    }

    private var rule = EventRecurrence()

    /** A new frequency starts on the event's own day (weekly) or day of the month (monthly). */
    private val freqListener = RadioGroup.OnCheckedChangeListener { _, checked ->
        rule.freq = FREQS.entries.first { it.value == checked }.key
        rule.byDay.clear()
        rule.byMonthDay.clear()
        when (rule.freq) {
            Freq.WEEKLY -> rule.byDay += CustomRepeatParams.DayOfWeek.ofCalendar(args.defaultDate.dayOfWeek)
            Freq.MONTHLY -> rule.byMonthDay += args.defaultDate.dayOfMonth
            else -> Unit
        }
        showDays(requireView())
    }

    fun updateArgs(args: CustomRepeatArgs) {
        this.args = args
        view?.let { bind(it) }
    }

    /** Drops the input focus as the editor leaves, so no keyboard stays up. */
    fun onHide() {
        view?.findFocus()?.clearFocus()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.custom_repeat_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.custom_repeat_close).setOnClickListener { listener.onClose() }
        view.findViewById<View>(R.id.custom_repeat_done).setOnClickListener {
            rule.interval = view.findViewById<EditText>(R.id.custom_repeat_interval).text.toString().toIntOrNull()?.coerceAtLeast(1) ?: 1
            listener.onRruleSelected(rule)
        }
        bind(view)
    }

    private fun bind(view: View) {
        rule = EventRecurrence.parse(args.recurrence.toString())
        if (rule.freq == Freq.WEEKLY && rule.byDay.isEmpty()) rule.byDay += CustomRepeatParams.DayOfWeek.ofCalendar(args.defaultDate.dayOfWeek)
        view.findViewById<EditText>(R.id.custom_repeat_interval).setText(rule.interval.toString())
        val freqGroup = view.findViewById<RadioGroup>(R.id.custom_repeat_freq)
        freqGroup.setOnCheckedChangeListener(null)
        freqGroup.check(FREQS.getValue(rule.freq))
        freqGroup.setOnCheckedChangeListener(freqListener)
        showDays(view)
    }

    private fun showDays(view: View) {
        val days = view.findViewById<LinearLayout>(R.id.custom_repeat_days)
        days.removeAllViews()
        days.visibility = if (rule.freq == Freq.WEEKLY) View.VISIBLE else View.GONE
        val all = CustomRepeatParams.DayOfWeek.values()
        for (i in all.indices) {
            val day = all[(args.firstDayOfWeek.ordinal + i) % all.size]
            val cell = TextView(view.context)
            cell.text = day.shortName
            cell.tag = day
            cell.isSelected = day in rule.byDay
            cell.setPadding(16, 16, 16, 16)
            cell.setOnClickListener { toggle(day, view) }
            days.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    private fun toggle(day: CustomRepeatParams.DayOfWeek, view: View) {
        val eventDay = CustomRepeatParams.DayOfWeek.ofCalendar(args.defaultDate.dayOfWeek)
        when {
            args.isSingleInWeek -> {
                if (args.isFixDefaultDate && day != eventDay) return refuse(args.bannedSlideStringId)
                rule.byDay.clear()
                rule.byDay += day
            }
            day !in rule.byDay -> rule.byDay += day
            args.isFixDefaultDate && day == eventDay -> return refuse(args.bannedSlideStringId)
            rule.byDay.size == 1 -> return refuse(args.bannedUnselectedStringId)
            else -> rule.byDay -= day
        }
        showDays(view)
    }

    private fun refuse(message: Int?) {
        if (message != null && message != 0) UDToast.show(requireContext(), getString(message))
    }

    private companion object {
        val FREQS = linkedMapOf(
            Freq.DAILY to R.id.custom_repeat_daily, Freq.WEEKLY to R.id.custom_repeat_weekly,
            Freq.MONTHLY to R.id.custom_repeat_monthly, Freq.YEARLY to R.id.custom_repeat_yearly
        )
    }
}
