/*
 * Shows a list of linked documents whose link sharing can be switched on, then reports the choice
 * back through a binder callback. onCreate reads the entity list and the IDocAuthCallback binder
 * from the intent extras and wraps each entity in a DocListItem kept in docList, which the inner
 * adapter renders and edits. Tapping a row toggles its selection only when sharing is known to be
 * allowed, waiting on a background thread while that is still unknown. The title-bar action sends
 * the selected URLs and permissions through onConfirmSend and sets confirmToSend before finish, so
 * finish reports onCancelReturn only for other exits.
 */
package com.ss.android.lark.mail.impl.compose.docs

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.framework.thread.CoreThreadPool
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.mail.impl.compose.IDocAuthCallback
import com.ss.android.lark.mail.impl.databinding.ComposeDocAuthBinding
import com.ss.android.lark.mail.impl.databinding.DocItemBinding
import com.ss.android.lark.mail.impl.entity.DocLinkSharedEntity
import com.ss.android.lark.mail.impl.monitor.NewStatistics
import com.ss.android.lark.mail.impl.settings.BaseMailSettingActivity
import com.ss.android.lark.mail.impl.utils.DocIconUtils
import com.ss.android.lark.mail.impl.utils.MailThreadUtils
import com.ss.android.lark.mail.impl.utils.toast.MailToastV2
import com.ss.android.lark.ui.IActionTitlebar
import com.ss.android.lark.utils.UIHelper

/** 授权分享文档页面 */
class ComposeDocAuthActivity : BaseMailSettingActivity() {
    companion object {
        private const val LOG_TAG = "ComposeDocsAuthActivity_tag"

        /**
         * Intent extra keys: a parcelable ArrayList of DocLinkSharedEntity, and an IBinder that
         * onCreate turns into IDocAuthCallback via Stub.asInterface.
         */
        const val KEY_DOC_LINK_SHARED_LIST = "key_doc_link_shared_list"
        const val KEY_CALLBACK_BINDER = "key_callback_binder"

        const val AUTH_DIALOG_CANCEL_TEXT_SIZE = 17 // 按钮文字大小
        /**
         * Converted from dp once, when the companion is initialised; getColumnBottomSpace returns
         * this cached pixel value.
         */
        private val COLUMN_BOTTOM_SPACE = UIHelper.dp2px(16f)

        fun getColumnBottomSpace(): Int = COLUMN_BOTTOM_SPACE
    }

    lateinit var viewBinding: ComposeDocAuthBinding
    /**
     * Backing list for the adapter, indexed by adapter position; filled once in onCreate, after
     * which row clicks change its items in place.
     */
    val docList: MutableList<DocListItem> = mutableListOf()
    var authCallback: IDocAuthCallback? = null
    /**
     * Set just before finish on confirm, so the overridden finish skips onCancelReturn.
     */
    var confirmToSend: Boolean = false


    override fun getPageName(): String = "compsoe_docs_auth"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        // Without extras nothing is set up and authCallback is still null, so this finish sends no
        // cancel.
        if (extras == null) {
            Log.i(LOG_TAG, "no extras, finish!!")
            finish()
            return
        }

        viewBinding = ComposeDocAuthBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        viewBinding.titleBar.addAction(object : IActionTitlebar.TextAction(UIHelper.getString(R.string.Mail_LinkSharing_Enable_ConfirmSend_Button), R.color.text_link_hover) {
            /**
             * 点击完成
             */
            override fun performAction(view: View) {
                // Arrays are sized for every row, filled only up to selectSize, then trimmed; e.g.
                // three rows with rows 0 and 2 selected at permissions 4 and 1 give URLs [url0,
                // url2], actions [4, 1], and statistics of 1 unselected, 1 with permission 4 and 1
                // other.
                val selectList = Array(docList.size) { "" }
                val selectActionList = IntArray(docList.size)
                var authFullCount = 0
                var authEditCount = 0
                var selectSize = 0
                docList.forEach {
                    if (it.isSelected()) {
                        // A null docUrl is passed on as an empty string, so the array holds no
                        // nulls.
                        selectList[selectSize] = it.entity().docUrl() ?: ""
                        selectActionList[selectSize] = it.permission()

                        if (it.permission() == 4) {
                            authFullCount += 1
                        } else {
                            authEditCount += 1
                        }
                        selectSize += 1
                    }
                }
                NewStatistics.sendDocAuthConfirmEvent(docList.size - authFullCount - authEditCount,
                    authFullCount,
                    authEditCount)

                authCallback?.onConfirmSend(selectList.copyOfRange(0, selectSize),
                    selectActionList.copyOfRange(0, selectSize))
                confirmToSend = true
                finish()
            }
        })

        // A missing list ends the page before authCallback is read, so no cancel is reported
        // either.
        val entityList = extras.getParcelableArrayList<DocLinkSharedEntity>(KEY_DOC_LINK_SHARED_LIST)
            ?: run {
                finish()
                return
            }

        authCallback = extras.getBinder(KEY_CALLBACK_BINDER)?.let { binder ->
            IDocAuthCallback.Stub.asInterface(binder)
        }

        // 列表
        viewBinding.recyclerView.itemAnimator = null
        viewBinding.recyclerView.adapter = DocListAdapter()

        val size = entityList.size
        docList.clear()
        docList.addAll(entityList.map {
            DocListItem(
                mailUserServiceCollections,
                it,
                1,
                false,
                Runnable {
                    // View.post queues the full refresh on the UI thread, whichever thread runs
                    // this Runnable.
                    viewBinding.root.post {
                        viewBinding.recyclerView.adapter?.notifyDataSetChanged()
                    }
                }
            )
        })
        // The plural form is chosen by the number of entities received.
        val title = UIHelper.getQuantityString(R.plurals.Mail_MobileLink_EnableExternalAccess_Banner, size)
        viewBinding.notice.setText(title)

        viewBinding.recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        viewBinding.recyclerView.addItemDecoration(DocListItemDecoration())
    }

    override fun onStop() {
        super.onStop()

        // Forces a pre-draw dispatch on stop only when EnterTransitionCrashOptimizer holds a
        // context; any Throwable from it is swallowed, so stopping always completes.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                    // 忽略异常
                }
            }
        }
    }



    class DocViewHolder(val binding: DocItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Tints every row's background with the bg_body color.
            binding.root.backgroundTintList = AppCompatResources.getColorStateList(binding.root.context, R.color.bg_body)
        }
    }

    private inner class DocListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = docList.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            createDocViewHolder(parent, viewType)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindDocViewHolder(holder as DocViewHolder, position)
        }

        private fun createDocViewHolder(parent: ViewGroup, viewType: Int): DocViewHolder {
            // Inflated without a parent, so the root gets no layout params; they are set below to
            // fill the list width.
            val binding = DocItemBinding.inflate(LayoutInflater.from(parent.context))
            val holder = DocViewHolder(binding)
            binding.root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Because the switch is made non-clickable, the setChecked calls in the row click
            // handler drive this listener; it stores the selection and rebinds the row to refresh
            // the icon, remove button and status text.
            binding.shareSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                docList[holder.bindingAdapterPosition].setSelected(isChecked)
                viewBinding.recyclerView.adapter?.notifyItemChanged(holder.bindingAdapterPosition)
            }
            binding.shareSwitch.isClickable = false
            binding.contentView.setOnClickListener {
                val item = docList[holder.bindingAdapterPosition]

                // Checks run in order: a tip message wins over the canShare flag, which wins over
                // the cached shareEnabled value; only a true value flips the switch.
                when {
                    // 有提示文案，直接展示
                    !TextUtils.isEmpty(item.entity().tipMessage()) -> {
                        MailToastV2.Builder(this@ComposeDocAuthActivity)
                            .setMessage(item.entity().tipMessage() ?: "")
                            .show()
                    }
                    // 没权限，不允许分享
                    !item.entity().canShare() -> {
                        MailToastV2.Builder(this@ComposeDocAuthActivity)
                            .setMessage(R.string.Mail_LinkSharing_DocsSharingDisabled_ConactHelp_Tooltip)
                            .show()
                    }
                    // 已知是否允许开启分享
                    item.shareEnabled() != null -> {
                        if (item.shareEnabled() == false) {
                            MailToastV2.Builder(this@ComposeDocAuthActivity)
                                .setMessage(R.string.Mail_LinkSharing_DocsSharingDisabled_ConactHelp_Tooltip)
                                .show()
                        } else {
                            binding.shareSwitch.setChecked(!item.isSelected())
                        }
                    }
                    // 状态未知，后台等待查询结果
                    else -> {
                        val st = System.currentTimeMillis()
                        // shareEnabledFuture().get() blocks the background handler thread rather
                        // than the UI until a result exists; the value is then read again on the
                        // UI thread, and a still-null result leaves the row unchanged.
                        CoreThreadPool.getBackgroundHandler().post {
                            item.shareEnabledFuture().get()
                            MailThreadUtils.runOnUiThread {
                                Log.i(LOG_TAG,
                                    "future task get:${item.shareEnabled()} using:${System.currentTimeMillis() - st}ms")
                                when (item.shareEnabled()) {
                                    null -> Unit
                                    false -> {
                                        MailToastV2.Builder(this@ComposeDocAuthActivity)
                                            .setMessage(R.string.Mail_LinkSharing_DocsSharingDisabled_ConactHelp_Tooltip)
                                            .show()
                                    }
                                    true -> binding.shareSwitch.setChecked(!item.isSelected())
                                }
                            }
                        }
                    }
                }
            }
            binding.removeView.setOnClickListener(DocRemoveClickListener(this@ComposeDocAuthActivity, holder))
            return holder
        }

        private fun bindDocViewHolder(holder: DocViewHolder, position: Int) {
            val item = docList[position]
            holder.binding.apply {
                val entity = item.entity()
                iconView.background = DocIconUtils.getIconDrawable(entity.docType())
                titleText.text = entity.title()
                subtitleText.text = entity.subtitle()

                // Selected rows show the check icon, the remove button and a status line
                // (permission 4 uses the view text, any other value the edit text); unselected
                // rows keep the icon's space as INVISIBLE but drop the remove button as GONE.
                if (item.isSelected()) {
                    selectedIcon.visibility = View.VISIBLE
                    removeView.visibility = View.VISIBLE
                    statusText.text =
                        if (item.permission() == 4) {
                            UIHelper.getString(R.string.Mail_LinkSharing_AnyoneWithAccessCanView_Text)
                        } else {
                            UIHelper.getString(R.string.Mail_LinkSharing_AnyoneWithAccessCanEdit_Text)
                        }

                } else {
                    selectedIcon.visibility = View.INVISIBLE
                    removeView.visibility = View.GONE
                }
                shareSwitch.setCheckedIgnoreEvent(item.isSelected())
                // The switch stays enabled while shareEnabled is still unknown (null).
                shareSwitch.isEnabled = item.shareEnabled() ?: true
            }
        }
    }

    /**
     * Unless the language hook is disabled, the new configuration context is reported to the hook
     * monitor and wrapped by LanguageManager's context wrapper.
     */
    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        val languageHooker = LanguageManager.getInstance().getHookMonitor()
        languageHooker.onHook("lancet_hook_create_configuration", context)
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    override fun finish() {
        if (!confirmToSend) {
            authCallback?.onCancelReturn()
        }
        super.finish()
    }
}
