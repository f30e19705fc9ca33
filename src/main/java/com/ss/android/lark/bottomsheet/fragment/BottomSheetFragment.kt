package com.ss.android.lark.bottomsheet.fragment

import android.content.Intent
import com.ss.android.lark.notification.export.entity.Notice

/** Content of the bottom-sheet container that handles back, new intents and push filtering. */
interface BottomSheetFragment {
    /** True when the content consumed the back press. */
    fun handleBackPressed(): Boolean

    fun handleNewIntent(intent: Intent?)

    fun shouldNotifyPush(notice: Notice): Boolean
}
