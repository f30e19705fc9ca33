package com.ss.android.lark.mail.impl.settings.subsetting.preload

import android.os.StatFs
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bytedance.lark.pb.email.client.v1.MailPreloadTimeStamp
import com.bytedance.lark.pb.email.client.v1.Setting
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.utils.toast.MailToastV2
import com.ss.android.lark.mail.userscope.utils.MailUserServiceCollections
import com.ss.android.lark.utils.LarkContext
import com.ss.android.lark.utils.UIHelper

/**
 * The offline cache setting of one account. A larger range is only saved when the device has
 * room for it ([BYTES_PER_DAY] for each day cached).
 */
class PreloadSettingViewModel(private val services: MailUserServiceCollections, private var listener: StorageErrorListener) : ViewModel() {
    val preloadSettingData = MutableLiveData<PreloadSetting>()
    private var accountId: String? = null

    fun setAccountId(accountId: String) {
        this.accountId = accountId
    }

    fun getPreloadTsDataList(): List<PreloadTsItem> = MailPreloadTimeStamp.values().map {
        PreloadTsItem(UIHelper.getString(when (it) {
            MailPreloadTimeStamp.PRELOAD_CLOSED -> R.string.Mail_EmailCache_NoCache_Option
            MailPreloadTimeStamp.PRELOAD_ONE_WEEK -> R.string.Mail_EmailCache_OneWeek_Option
            MailPreloadTimeStamp.PRELOAD_ONE_MONTH -> R.string.Mail_EmailCache_OneMonth_Option
            MailPreloadTimeStamp.PRELOAD_THREE_MONTHS -> R.string.Mail_EmailCache_ThreeMonths_Option
        }), it)
    }

    fun fetchSetting() {
        val setting = services.getAccountManager().get().findAccount(accountId)?.info?.setting
        preloadSettingData.value = PreloadSetting(
            setting?.preload_time_stamp ?: MailPreloadTimeStamp.PRELOAD_CLOSED,
            setting?.preload_use_cellular == true,
            setting?.display_priority == true,
            setting?.preload_priority == true
        )
    }

    /** Saves the setting; warmUp (a larger range) first checks the space. */
    fun saveSetting(preloadSetting: PreloadSetting, warmUp: Boolean, showProgress: Boolean) {
        if (warmUp) {
            val available = StatFs(LarkContext.getApplication().filesDir.path).availableBytes
            if (available < preloadSetting.preloadTimeStamp.value * BYTES_PER_DAY) {
                Log.i(TAG, "not enough space: $available")
                listener.onStorageError(true, null)
                return
            }
        }
        services.getAccountManager().update(accountId, { account ->
            val setting = (account.setting?.newBuilder() ?: Setting.Builder())
                .preload_time_stamp(preloadSetting.preloadTimeStamp).preload_use_cellular(preloadSetting.useCellularData)
                .display_priority(preloadSetting.displayPriority).preload_priority(preloadSetting.preloadPriority).build()
            account.setting(setting)
        }) { error ->
            val text = when {
                error != null -> R.string.Mail_Toast_EmailSettingFailed
                warmUp && showProgress -> R.string.Mail_EmailCache_CachingStarted_Toast
                else -> R.string.Mail_EmailCache_Saved_Toast
            }
            listener.onStorageError(false, MailToastV2.Builder().text(text).build())
        }
    }

    fun showToast(toast: MailToastV2.ToastModel) = MailToastV2.show(toast)

    companion object {
        private const val TAG = "PreloadSettingViewModel"
        const val BYTES_PER_DAY = 2L * 1024 * 1024

        @JvmStatic
        fun create(activity: PreloadSettingActivity, services: MailUserServiceCollections): PreloadSettingViewModel =
            ViewModelProvider(activity, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T = PreloadSettingViewModel(services, activity) as T
            })[PreloadSettingViewModel::class.java].also { it.listener = activity }
    }
}
