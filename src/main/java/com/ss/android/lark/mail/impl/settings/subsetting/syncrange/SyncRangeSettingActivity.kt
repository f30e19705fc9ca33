/*
 * Settings screen for choosing how far back a third-party mail account syncs. onCreate reads the
 * current range from the intent and builds the list through SyncRangeAdapter.
 * SyncRangeColorListener colours the save button as the selection changes. On save,
 * SyncRangeClickListener sends the new range for the target account. SyncRangeSaveCallback then
 * shows a failure toast, or notifies the sync service and closes the screen through
 * SyncRangeFinishRunnable with a success toast.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.syncrange

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.email.client.v1.MailSetTripartiteSyncRangeResponse
import com.bytedance.lark.pb.email.client.v1.SyncRange
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.norriren.framework.thread.ThreadUtils
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.mail.impl.databinding.SyncRangeSettingBinding
import com.ss.android.lark.mail.impl.monitor.MailMonitorEvents
import com.ss.android.lark.mail.impl.settings.BaseMailSettingActivity
import com.ss.android.lark.mail.impl.utils.toast.MailToastV2
import com.ss.android.lark.utils.UIHelper

class SyncRangeSettingActivity : BaseMailSettingActivity() {

    private companion object {
        private const val TAG = "SyncRangeSettingActivity"
        /**
         * Intent extra holding the starting range as an int value. If it is absent, OneWeek's
         * value is used.
         */
        const val KEY_SYNC_RANGE = "init_sync_range"
    }

    /**
     * Assigned in onCreate before any listener can read it. SyncRangeColorListener uses it to
     * recolour the save button.
     */
    lateinit var viewBinding: SyncRangeSettingBinding

    override fun getPageName() = MailMonitorEvents.PageName.SYNC_RANGE_SETTING

    override fun isModelView() = true

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // fromValue can yield null, so initRange is nullable. The code below falls back to OneWeek
        // or skips comparisons in that case.
        val initRange = SyncRange.fromValue(intent.getIntExtra(KEY_SYNC_RANGE, SyncRange.OneWeek.value.toInt()))

        viewBinding = SyncRangeSettingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // The starting selection is the range's numeric value, or OneWeek's value when initRange
        // is null.
        val selectPos = initRange?.value?.toInt() ?: SyncRange.OneWeek.value.toInt()
        val listener = SyncRangeColorListener(initRange, this)
        val adapter = SyncRangeAdapter(this, selectPos, listener)

        viewBinding.backButton.setOnClickListener {
            finish()
        }

        viewBinding.saveButton.setOnClickListener(SyncRangeClickListener(adapter, initRange, this))

        val recyclerView = viewBinding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * Posted by SyncRangeSaveCallback after a successful save. It shows the success toast, then
     * closes the screen.
     */
    class SyncRangeFinishRunnable(private val activity: SyncRangeSettingActivity) : Runnable {

        override fun run() {
            MailToastV2.Builder()
                .allowType(MailToastV2.AllowType.MAIL_PAGE)
                .success()
                .text(R.string.Mail_Shared_AddEAS_EmailSyncCompleted_Toast)
                .show()

            activity.finish()
        }
    }

    class SyncRangeSaveCallback(private val activity: SyncRangeSettingActivity) : IGetDataCallback<MailSetTripartiteSyncRangeResponse> {

        /**
         * On failure the user sees a toast and the screen stays open, so they can try again.
         */
        override fun onError(err: ErrorResult) {

            MailToastV2.Builder()
                .allowType(MailToastV2.AllowType.MAIL_PAGE)
                .failure()
                .text(R.string.Mail_Toast_EmailSettingFailed)
                .show()
        }

        override fun onSuccess(data: MailSetTripartiteSyncRangeResponse?) {

            // The sync service is notified first, then the toast and finish are posted to the UI
            // thread, so this callback does not touch views on its own thread.
            activity.mailUserServiceCollections.getSyncService().onSyncRangeChanged()

            ThreadUtils.runOnUIThread(SyncRangeFinishRunnable(activity))
        }
    }

    class SyncRangeClickListener(
        private val adapter: SyncRangeAdapter,
        private val initRange: SyncRange?,
        private val activity: SyncRangeSettingActivity
    ) : View.OnClickListener {

        override fun onClick(view: View) {

            // The adapter's selected position is used directly as the sync range value
            val newRange = SyncRange.fromValue(adapter.selectedPosition)

            // No request is sent if the choice is unchanged, if the position maps to no range, or
            // if there is no target account. In those cases the tap does nothing.
            if (newRange != initRange && newRange != null && activity.mTargetAccountId != null) {

                activity.mailUserServiceCollections.getAccountService()
                    .forAccount(activity.mTargetAccountId)
                    .setSyncRange(newRange, SyncRangeSaveCallback(activity))
            }
        }
    }

    class SyncRangeColorListener(
        private val initRange: SyncRange?,
        private val activity: SyncRangeSettingActivity
    ) : SyncRangeAdapter.OnPositionSelectedListener {

        override fun onPositionSelected(position: Int) {

            // When initRange is null, no position matches, so the button always takes the enabled
            // colour.
            val same = position == initRange?.value?.toInt()
            if (same) {
                activity.viewBinding.saveButton.setTextColor(UIHelper.getColor(R.color.text_disabled))
            } else {
                activity.viewBinding.saveButton.setTextColor(UIHelper.getColor(R.color.primary_fill_default))
            }
        }
    }
}
