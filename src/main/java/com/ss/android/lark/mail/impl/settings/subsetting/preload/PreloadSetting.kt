package com.ss.android.lark.mail.impl.settings.subsetting.preload

import com.bytedance.lark.pb.email.client.v1.MailPreloadTimeStamp
import com.ss.android.lark.mail.impl.utils.toast.MailToastV2

/** An account's offline cache setting: how many days are cached, and how. */
data class PreloadSetting(
    val preloadTimeStamp: MailPreloadTimeStamp,
    val useCellularData: Boolean,
    val displayPriority: Boolean,
    val preloadPriority: Boolean
)

/** One row of the cache range list. */
class PreloadTsItem(val title: String, val timeStamp: MailPreloadTimeStamp)

/**
 * Hears how a save ended: err when the device has too little space for the larger cache (nothing
 * is saved), else with the toast to show.
 */
interface StorageErrorListener {
    fun onStorageError(err: Boolean, toast: MailToastV2.ToastModel?)
}
