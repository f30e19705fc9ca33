package com.bytedance.ee.bear.search

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.picker.statistics.PickerStatistics
import java.io.Serializable

/** Makes the docs search pages that pick a document, a wiki node or a folder. */
interface SearchPickerService {
    /** The combined search; arguments carry KEY_PICKER_CONFIG (a SelectPickerConfig). */
    fun createSearchFragment(activity: FragmentActivity, arguments: Bundle?): Fragment

    fun createFolderSearchFragment(activity: FragmentActivity, config: SelectFolderConfig): Fragment
}

class SelectWikiConfig(val enabled: Boolean) : Serializable

class SelectTitleConfig(val shown: Boolean, val title: String) : Serializable

class SelectTabConfig(val shown: Boolean) : Serializable

class SelectPickerConfig(
    val scene: PickerStatistics.Scene,
    val multiSelect: Boolean,
    val showRecent: Boolean,
    val showFilter: Boolean,
    val wikiConfig: SelectWikiConfig,
    val titleConfig: SelectTitleConfig,
    val tabConfig: SelectTabConfig
) : Serializable

class SelectFolderConfig(val scene: PickerStatistics.Scene, val multiSelect: Boolean, val title: String, val showRecent: Boolean) : Serializable
