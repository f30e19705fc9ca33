package com.bytedance.ee.android.file.picker.lib.dependency

import javax.inject.Inject

/** What the host app asks of the picker: how many files one pick may hold. */
class PickerDependency @Inject constructor() {
    val maxSelectCount: Int = 9
}
