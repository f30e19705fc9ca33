package com.ss.android.lark.calendar.impl.features.calendars.info.share.titlebar.action

import android.app.Activity
import android.view.View
import com.ss.android.lark.calendar.impl.databinding.CalendarInfoShareBinding
import com.ss.android.lark.calendar.impl.utils.view.TitleBarAction
import com.ss.android.lark.kacrc.R

/**
 * The member page's title-bar actions: "Select" enters multi mode; in multi mode "Done (n)" runs
 * onConfirm. They show only while the member page (position 0) is the current one. isAdmin is the
 * screen's: it decides there whether multi mode ends with a confirm.
 */
class TitleBarActionManager(
    private val activity: Activity,
    private val binding: CalendarInfoShareBinding,
    private val multiModeEnabled: Boolean,
    private var selectedCount: Int,
    isAdmin: Boolean,
    private val onConfirm: () -> Unit
) {
    private var multiMode = false

    fun isMultiMode() = multiMode

    fun showActions() {
        binding.titleBar.removeAllActions()
        if (!multiModeEnabled) return
        val action = if (multiMode) {
            object : TitleBarAction(activity.getString(R.string.Calendar_Share_Done, selectedCount), R.color.primary_content_default) {
                override fun onClick(view: View?) {
                    if (selectedCount > 0) onConfirm()
                }
            }
        } else {
            object : TitleBarAction(activity.getString(R.string.Calendar_Share_Select), R.color.primary_content_default) {
                override fun onClick(view: View?) {
                    multiMode = true
                    refreshActions()
                }
            }
        }
        binding.titleBar.addAction(action)
    }

    fun refreshActions() {
        if (binding.viewPager.currentItem == 0) showActions()
    }

    fun onSelectedCountChanged(count: Int) {
        selectedCount = count
        refreshActions()
    }

    fun exitMultiMode() {
        multiMode = false
        refreshActions()
    }
}
