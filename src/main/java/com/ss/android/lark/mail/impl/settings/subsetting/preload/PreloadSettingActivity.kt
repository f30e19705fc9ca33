/*
 * Edits the mail preload settings of one account: a single-choice list of preload time ranges, a
 * cellular-data switch and two priority switches. onCreate resolves the account, asks the view
 * model to fetch the stored setting, and the LiveData observer saves it as the baseline and fills
 * the controls. Every switch change and list tap runs onSettingChangeListener, which compares the
 * controls with the baseline to enable or grey out Save. Save builds a new PreloadSetting for the
 * view model, and onStorageError, the StorageErrorListener callback, either shows a
 * not-enough-space dialog or shows the optional toast and closes.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.preload

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.lark.pb.email.client.v1.MailPreloadTimeStamp
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.ss.android.lark.base.activity.ActivityAnimationManager
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.databinding.ActivityPreloadSettingBinding
import com.ss.android.lark.mail.impl.databinding.PriorityItemBinding
import com.ss.android.lark.mail.impl.settings.BaseMailSettingActivity
import com.ss.android.lark.mail.impl.utils.FastClickHelper
import com.ss.android.lark.mail.impl.utils.MailDialogUtil
import com.ss.android.lark.mail.impl.utils.MailThreadUtils
import com.ss.android.lark.mail.impl.utils.toast.MailToastV2
import com.ss.android.lark.ui.IActionTitlebar
import com.ss.android.lark.utils.UIHelper

class PreloadSettingActivity : BaseMailSettingActivity(), StorageErrorListener {
    lateinit var viewBinding: ActivityPreloadSettingBinding
    private var settingAccountId: String? = null
    lateinit var viewModel: PreloadSettingViewModel

    /**
     * Stays null until the observer delivers the first setting; until then Save does nothing.
     */
    var preloadSettingDataOrigin: PreloadSetting? = null     // original preload setting
    var canSave: Boolean = false    // can perform save
    /**
     * The time range currently ticked in the list, changed by item taps and compared against the
     * baseline's preloadTimeStamp.
     */
    var selectedTsUI: MailPreloadTimeStamp? = null
    /**
     * Read from the launching intent and passed through unchanged to saveSetting.
     */
    var showProgress = false

    override fun finish() {
        // Clears useDefaultAnimation before finishing, then applies a slide-bottom-out animation
        // that pairs with the slide-up-in played on first creation.
        useDefaultAnimation = false
        super.finish()
        ActivityAnimationManager.doAnimationWithDefault(this, null, ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_BOTTOM_OUT))
    }

    override fun onDestroy() {
        super.onDestroy()
        // FastClickHelper is called statically, so its throttle state is reset here as well as
        // after each save result.
        FastClickHelper.reset()
    }

    override fun onStop() {
        super.onStop()
        // Flush pending pre-draw listeners once the activity is stopped
        if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Anything thrown while dispatching is swallowed so onStop itself cannot fail.
            try {
                window.decorView.viewTreeObserver.dispatchOnPreDraw()
            } catch (e: Throwable) {
            }
        }
    }

    /**
     * Starts in the disabled colour; onSettingChangeListener recolours it when the controls differ
     * from the baseline.
     */
    private val saveTextAction = object : IActionTitlebar.TextAction(UIHelper.getString(R.string.Mail_EmailCache_Save_Button), R.color.text_disable) {
        override fun performAction(view: View?) {
            if (!canSave) {
                Log.i(TAG, "performAction can't save")
                return
            }
            if (FastClickHelper.isFastClick(FastClickHelper.FastClickKey.PRELOAD_SETTING_SAVE_ACTION)) {
                Log.i(TAG, "performAction fast click")
                return
            }
            val originSetting = preloadSettingDataOrigin
            val selected = selectedTsUI
            // Both the baseline and a chosen time range are needed to build the request.
            if (originSetting == null || selected == null) {
                return
            }
            val useCellularData = viewBinding.attachmentSwitch.isChecked
            val priorityView = viewBinding.priority
            val displayPriority = priorityView.isChecked
            val preloadPriority = viewBinding.priorityPriorityItemSwitch.isChecked
            // Compares the proto enum numbers: with an original value of 1, choosing value 3 gives
            // warmUp true, while choosing 1 or anything lower gives false.
            val warmUp = selected.value > originSetting.preloadTimeStamp.value
            viewModel.saveSetting(PreloadSetting(selected, useCellularData, displayPriority, preloadPriority), warmUp, showProgress)
        }
    }

    fun onSettingChangeListener() {
        // The attachment option row is hidden while preloading is closed; its divider is also
        // hidden whenever attachment preload is unsupported, whatever the time range.
        if (selectedTsUI == MailPreloadTimeStamp.PRELOAD_CLOSED) {
            viewBinding.attachmentAutoChooseWhetherTv.visibility = View.GONE
            viewBinding.attachmentLine1.visibility = View.GONE
        } else {
            viewBinding.attachmentAutoChooseWhetherTv.visibility = View.VISIBLE
            viewBinding.attachmentLine1.visibility = View.VISIBLE
        }

        if (!mailUserServiceCollections.getSettingManager().isAttachmentPreloadSupported()) {
            viewBinding.attachmentLine1.visibility = View.GONE
        }

        val origin = preloadSettingDataOrigin
        // Any difference enables Save; for example toggling the cellular switch on against a
        // baseline of false enables it, and toggling it back off disables it again.
        if (origin == null ||
                origin.useCellularData != viewBinding.attachmentSwitch.isChecked ||
                origin.preloadPriority != viewBinding.priorityPriorityItemSwitch.isChecked ||
                origin.displayPriority != viewBinding.priority.isChecked ||
                selectedTsUI != origin.preloadTimeStamp) {
            saveTextAction.updateTextColor(UIHelper.getColor(R.color.primary_pri_500))
            canSave = true
        } else {
            saveTextAction.updateTextColor(UIHelper.getColor(R.color.text_disable))
            canSave = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The entry animation runs only on a fresh start, not when the activity is recreated from
        // saved state.
        if (savedInstanceState == null) {
            ActivityAnimationManager.doAnimationWithDefault(this, null, ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_UP_IN))
        }

        // An explicit account id in the intent wins over the current account; if neither exists
        // the screen closes at once.
        settingAccountId = getIntent().getStringExtra(EXTRA_SETTING_ACCOUNT_ID)?: mailUserServiceCollections.getAccountManager().getCurrentAccountId()

        if (settingAccountId == null) {
            finish()
            return
        }

        showProgress = getIntent().getBooleanExtra(EXTRA_SHOW_PROGRESS, false)

        viewModel = PreloadSettingViewModel.create(this, mailUserServiceCollections)
        viewModel.setAccountId(settingAccountId!!)
        // The fetch starts before the observer is registered; LiveData hands its latest value to
        // an observer once the activity is started, so an early result is not lost.
        viewModel.fetchSetting()

        viewBinding = ActivityPreloadSettingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // The adapter keeps the list obtained here; later selection changes only rebind rows,
        // never replace the list.
        val adapter = SelectItemAdapter(viewModel.getPreloadTsDataList())

        viewBinding.titlebar.setLeftTextOnly(R.string.Mail_EmailCache_Cancel_Button)
        viewBinding.titlebar.addAction(saveTextAction)
        viewBinding.rvList.layoutManager = LinearLayoutManager(this)
        viewBinding.rvList.adapter = adapter

        viewModel.preloadSettingData.observe(this, Observer<PreloadSetting> { it ->
            preloadSettingDataOrigin = it
            // Baseline and selection are assigned before the switches are set, because setChecked
            // fires the check listeners that compare against them; the explicit call below settles
            // the Save state once all three switches are updated.
            selectedTsUI = it.preloadTimeStamp
            viewBinding.attachmentSwitch.setChecked(it.useCellularData)
            viewBinding.priority.setChecked(it.displayPriority)
            viewBinding.priorityPriorityItemSwitch.setChecked(it.preloadPriority)
            onSettingChangeListener()

            viewBinding.rvList.adapter?.notifyDataSetChanged()
        })

        viewBinding.priority.setOnCheckedChangeListener{ _, _ ->
            onSettingChangeListener()
        }
        viewBinding.priorityPriorityItemSwitch.setOnCheckedChangeListener { _, _ ->
            onSettingChangeListener()
        }
        viewBinding.attachmentSwitch.setOnCheckedChangeListener { _, _ ->
            onSettingChangeListener()
        }
    }

    /**
     * The throttle is reset so the user can press Save again after this result; all UI work is
     * posted to the main thread.
     */
    override fun onStorageError(err: Boolean, toast: MailToastV2.ToastModel?) {
        FastClickHelper.reset()

        MailThreadUtils.runOnMainThread(Runnable {
            Log.i(TAG, "onStorageError err:$err")
            if (err) {
                // On a storage error the screen stays open with the edits kept; the dialog's
                // button only dismisses it.
                val dialog = MailDialogUtil.createDialog(this, R.string.Mail_EmailCache_NotEnoughSpace_UnableToCache_MobileTitle,
                        R.string.Mail_EmailCache_NotEnoughSpace_UnableToCache_MobileDesc,
                        R.string.Mail_EmailCache_NotEnoughSpace_GotItMobile_Button,
                        R.color.primary_pri_500,
                        DialogInterface.OnClickListener { _, _ -> })

                dialog.show()
            } else {
                if (toast != null) {
                    viewModel.showToast(toast)
                }
                // Without an error the optional toast is shown and the screen closes.
                finish()
            }
        })
    }

    /**
     * Single-choice list: the tick follows selectedTsUI rather than any per-row state.
     */
    inner class SelectItemAdapter(val items: List<PreloadTsItem>) : RecyclerView.Adapter<ItemViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val binding = PriorityItemBinding.inflate(layoutInflater)
            val viewHolder = ItemViewHolder(binding)
            viewHolder.itemView.setOnClickListener {
                // The position is read when the tap happens and may be -1 or stale while the list
                // is changing, hence the range check.
                val position = viewHolder.bindingAdapterPosition
                val dataList = items
                if (position >= 0 && position < dataList.size) {
                    val item = dataList[position]
                    selectedTsUI = item.timeStamp
                    onSettingChangeListener()
                    // Every row is rebound so the previously ticked row clears.
                    notifyDataSetChanged()
                } else {
                    Log.i(TAG, "bindingAdapterPosition is out of dataList")
                }
            }
            return viewHolder
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = items[position]

            holder.itemBinding.timeStampSettingName.text = item.title

            // The last row hides its divider; with 4 items only position 3 does.
            if (position == items.size - 1) {
                holder.itemBinding.line.visibility = View.GONE
            } else {
                holder.itemBinding.line.visibility =  View.VISIBLE
            }

            holder.itemBinding.timeStampSettingRb.isChecked = selectedTsUI == item.timeStamp
        }
    }

    inner class ItemViewHolder(val itemBinding: PriorityItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {
        init {
            // The binding is inflated without a parent, so the root gets no layout params of its
            // own; these make each row full width.
            itemBinding.root.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getPageName(): String {
        return "preload_setting"
    }

    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        // Unless the language hook is disabled, the new context is reported to the hook monitor
        // and wrapped by the language manager.
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookMonitor().report("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    companion object {
        private const val TAG = "PreloadSettingActivity"
        /**
         * Intent extra keys read in onCreate for the account id and the progress flag.
         */
        private const val EXTRA_SETTING_ACCOUNT_ID = "key_setting_account_id"
        private const val EXTRA_SHOW_PROGRESS = "key_show_progress"
    }
}
