/*
 * Hosts the setting screen where the user picks whether attachments sit at the top or the bottom
 * of a message. onCreate binds the layout, selects the item that matches the stored setting, then
 * keeps the selection in step with the setting's live data. A pick on either item becomes a TOP or
 * BOTTOM value, which is reported to statistics and written through the setting actions.
 * Configuration contexts are wrapped by the language manager unless the language hook is skipped.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.attachmentlocation

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Observer
import com.bytedance.lark.pb.email.client.v1.Setting
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.databinding.AttachmentLocationSetBinding
import com.ss.android.lark.mail.impl.monitor.NewStatistics
import com.ss.android.lark.mail.impl.settings.BaseMailSettingActivity
import com.ss.android.lark.mail.impl.settings.component.settingitem.SettingItemActions

class AttachmentLocationSetActivity : BaseMailSettingActivity() {
    override fun getPageName(): String {
        return "attachment_location_setting"
    }
    /**
     * Assigned in onCreate; calling setLocationTop or reading this before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: AttachmentLocationSetBinding

    companion object {
        private const val TAG = "AttachmentLocationSetActivity"
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.i(TAG, "onDestroy")
    }

    override fun onStop() {
        super.onStop()
        // Dispatches a pre-draw pass while the enter-transition optimizer is active.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any Throwable from the dispatch is caught and dropped, so onStop still
                    // returns normally.
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    fun notifyAttachmentLocationChange(location: Setting.AttachmentLocation) {
        Log.i(TAG, "locationChange: ${location.name}")
        // The statistics value is message_top only for TOP; every other location, BOTTOM included,
        // reports message_bottom.
        NewStatistics.reportSettingChange("attachment_position", if (location == Setting.AttachmentLocation.TOP) "message_top" else "message_bottom")
        SettingItemActions.updateAttachmentLocation(mailUserServiceCollections, location)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AttachmentLocationSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        Log.i(TAG, "onCreate")
        // The initial selection comes from the currently stored setting.
        val location: Boolean = mailUserServiceCollections.getMailSettingService().getSettings().isAttachmentLocationTop()
        setLocationTop(location)
        // The observer is bound to this activity's lifecycle, so updates arrive only while it is
        // started, and the observer is removed on destroy.
        mailUserServiceCollections.getMailSettingService().getSettings().getAttachmentLocationTopLiveData().observe(this, Observer {
            setLocationTop(it)
        })

        // Item ids map to locations: aboveItem to TOP and belowItem to BOTTOM. Any other id is
        // ignored.
        SingleChoiceHelper.setOnSelectListener(
            { id ->
                if (id == R.id.aboveItem) {
                    notifyAttachmentLocationChange(Setting.AttachmentLocation.TOP)
                } else if (id == R.id.belowItem) {
                    notifyAttachmentLocationChange(Setting.AttachmentLocation.BOTTOM)
                }
            },
            binding.aboveItem,
            binding.belowItem
        )
    }
    fun setLocationTop(locationTop: Boolean) {
        // true selects aboveItem and false selects belowItem, within the same two items the
        // listener is registered on.
        val selectId = if (locationTop) R.id.aboveItem else R.id.belowItem
        SingleChoiceHelper.select(
            selectId,
            binding.aboveItem,
            binding.belowItem
        )
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        // When the hook is skipped, the base context is returned unwrapped. Otherwise the call is
        // recorded, logged and the context is wrapped.
        if (LanguageServiceImpl.shouldSkipLanguageHook()) {
            return context
        }
        return LanguageManager.getInstance().run {
            getMonitor().record("lancet_hook_create_configuration", context)
            Log.i("LanguageHooker", "hook createConfigurationContext")
            getContextWrapper().wrap(context)
        }
    }
}
