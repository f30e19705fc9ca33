package com.ss.android.lark.picker.statistics

/** The picker's statistics: the scene a picker is opened in. */
object PickerStatistics {
    enum class Scene {
        CcmSearchInWikiAndFolder,
        CcmSearchFolder
    }
}
