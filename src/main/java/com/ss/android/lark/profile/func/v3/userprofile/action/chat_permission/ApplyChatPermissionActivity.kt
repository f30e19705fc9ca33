/*
 * Screen where the user writes a short message and sends a chat permission request for the chatter
 * id passed in the launching intent. onCreate reads that id, binds the views, sets up the title
 * bar and input box, and then attaches to ChatPermissionViewModel, whose applyResult LiveData
 * drives the loading toast and the final outcome. Tapping the send action trims the text and calls
 * applyPermission, which passes the id and text to the view model; the observer reacts through
 * handleResult. A finished request returns RESULT_OK with a boolean under KEY_APPLY_RESULT, while
 * the cancel button returns RESULT_CANCELED.
 */
package com.ss.android.lark.profile.func.v3.userprofile.action.chat_permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.loading.LoadingToastFactory
import com.norriren.component.universe_design.toast.LoadingToast
import com.norriren.component.universe_design.toast.UDToast
import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.utils.KeyboardUtils
import com.norriren.framework.utils.UIUtils
import com.ss.android.lark.base.fragment.BaseFragmentActivity
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageManager
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.log.trace.TraceSession
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.ui.IActionTitlebar
import com.ss.android.lark.utils.LengthFilter
import com.ss.android.lark.utils.UIHelper
import com.suite.lark.component.logger.trace.ComponentLogger
import com.suite.lark.emm.design.edittext.SCUDEditText

import dagger.hilt.android.internal.managers.FragmentComponentManager

class ApplyChatPermissionActivity : BaseFragmentActivity() {

    private lateinit var titleBar: CommonTitleBar

    /**
     * Views and toasts are lateinit and are only usable after bindView has run in onCreate;
     * loadingView is shown while a request is in flight, and toastView is reused for every
     * over-limit warning.
     */
    lateinit var inputTV: SCUDEditText
    private lateinit var totalCountTV: TextView
    lateinit var countTV: TextView
    private lateinit var delete: ImageView
    lateinit var editLayout: View
    lateinit var loadingView: LoadingToast
    lateinit var toastView: LoadingToast

    /**
     * Empty string when the launching intent has no chatter id extra, so the request is still sent
     * with an empty id.
     */
    private lateinit var toChatterId: String
    lateinit var viewModel: ChatPermissionViewModel

    companion object {
        const val KEY_TO_CHATTER_ID = "chatterId"
        const val KEY_APPLY_RESULT = "applyResult"

        /**
         * Uses startActivityForResult when findActivity yields an Activity, so the caller receives
         * requestCode and the result; for any other context it falls back to startActivity, and no
         * result is delivered back.
         */
        fun start(context: Context, requestCode: Int, chatterId: String) {
            val intent = Intent(context, ApplyChatPermissionActivity::class.java)
            intent.putExtra(KEY_TO_CHATTER_ID, chatterId)
            val found = FragmentComponentManager.findActivity(context)
            val activity = if (found is Activity) {
                found
            } else {
                null
            }
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode)
            } else {
                context.startActivity(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStatusBarColorResource(R.color.bg_base)
        setContentView(R.layout.activity_apply_chat_permission)
        // Order matters: the id is read first, views must be bound before the title bar and
        // content use them, and the view model is created last, before any tap can reach the send
        // action.
        initParams()
        bindView()
        initTitleBar()
        initContent()
        initViewModel()
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this)[ChatPermissionViewModel::class.java]
        viewModel.applyResult.observe(this) { state: ApplyResult<Boolean, ErrorResult?> ->
            loadingView.cancel()
            when (state) {
                is ApplyResult.Loading -> {
                    loadingView.show()
                }
                is ApplyResult.Failure -> {
                    // The failure is cast to ErrorResult; its displayMsg may be null, in which
                    // case handleResult shows the generic error text.
                    handleResult(false, (state.failure as ErrorResult).displayMsg)
                }
                is ApplyResult.Success -> {
                    handleResult(true)
                }
            }

        }
    }

    private fun initParams() {
        toChatterId = intent.getStringExtra(KEY_TO_CHATTER_ID) ?: ""
    }

    private fun bindView() {
        titleBar = findViewById(R.id.titlebar)
        inputTV = findViewById(R.id.ed_input)
        totalCountTV = findViewById(R.id.tv_count)
        countTV = findViewById(R.id.cur_count)
        delete = findViewById(R.id.iv_delete)
        editLayout = findViewById(R.id.ed_layout)
        loadingView = LoadingToastFactory.create(this, R.string.Lark_Legacy_Sending)
        toastView = UDToast.makeToast(this, R.string.Lark_IM_MaxCharLimitExceeded_Toast, R.drawable.ud_icon_more_close_outlined)
    }

    private fun initTitleBar() {
        titleBar.apply {
            setLeftTextOnly(R.string.Lark_Legacy_Cancel)
            setLeftClickListener {
                setResult(Activity.RESULT_CANCELED)
                finishAndHideKeyboard()
            }
            val sendMessage = UIHelper.getString(R.string.Lark_Legacy_Send)
            addAction(object : IActionTitlebar.TextAction(sendMessage, R.color.primary_fill_default) {
                override fun performAction(view: View) {
                    try {
                        TraceSession.begin("Apply chat permission")
                        super.performAction(view)

                        // Repeated taps while a request is still Loading are ignored, so only one
                        // request is in flight at a time.
                        if (viewModel.applyResult.value is ApplyResult.Loading) {
                            return
                        }

                        // Strip leading and trailing characters up to and including space
                        inputTV.text.toString().let {
                            // Two-pointer trim over characters with code <= 32. Example "  hi \n"
                            // (length 6): startIndex moves from 0 to 2 at 'h', then endIndex drops
                            // from 5 past '\n' and ' ' to 3, giving subSequence(2, 4) = "hi". For
                            // empty or all-blank input the result is an empty string, which is
                            // still passed to applyPermission.
                            var startIndex = 0
                            var endIndex = it.length - 1
                            var startFound = false
                            while (startIndex <= endIndex) {
                                val c: Char = if (!startFound) it[startIndex] else it[endIndex]
                                val isSpace = c.code <= 32
                                if (!startFound) {
                                    if (!isSpace) {
                                        startFound = true
                                    } else startIndex++
                                } else {
                                    if (!isSpace) {
                                        break
                                    }
                                    endIndex--
                                }
                            }
                            applyPermission(it.subSequence(startIndex, endIndex + 1).toString())
                        };
                    } finally {
                        // Runs even after the early return for the Loading state, so every begin
                        // is paired with an end.
                        TraceSession.end()
                    }
                }
            })
            rightText.setPadding(0, 0, UIUtils.dp2px(this@ApplyChatPermissionActivity, 15f), 0)
            setTitle(R.string.Lark_IM_SendMessageRequest_Button)
            setBackgroundResource(R.color.bg_base)
        }
    }

    private fun initContent() {
        // The "/50" label matches the 50-character limit given to LengthFilter below; countTV
        // starts at 0 and is updated by textWatcher.
        totalCountTV.text = "/50"
        countTV.text = "0"
        delete.setOnClickListener {
            inputTV.setText("")
        }
        // Input beyond 50 is cut by the filter, and the warning toast is shown only when it is not
        // already visible, so fast typing does not stack toasts.
        inputTV.filters = arrayOf(LengthFilter(
                50,
                object : LengthFilter.OnExceedListener {
                    override fun onExceed(text: CharSequence?) {
                        if (!toastView.isShowing()) {
                            toastView.show()
                        }
                    }

                }
        ))
        inputTV.isFocusable = true
        inputTV.isFocusableInTouchMode = true
        inputTV.addTextChangedListener(textWatcher)
        // On focus, the background depends on the pixel text size returned by getTextSize: above
        // 50 it uses the "beyond" drawable, otherwise the focus drawable; losing focus restores
        // the plain background.
        inputTV.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            val textFont = inputTV.getTextSize()
            if (hasFocus) {
                if (textFont > 50) {
                    editLayout.setBackgroundResource(R.drawable.bg_apply_permission_input_beyond)
                } else {
                    editLayout.setBackgroundResource(R.drawable.bg_apply_permission_input_focus)
                }
            } else {
                editLayout.setBackgroundResource(R.drawable.bg_apply_permission_input)
            }
        }
    }

    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            // Runs after every edit, including the clear done by the delete button, so the counter
            // always reflects the current text.
            val lengthFilter: Int = LengthFilter.Counter.count(s, 0, s.length)
            countTV.text = lengthFilter.toString()
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    }

    fun applyPermission(description: String) {
        viewModel.applyPermission(toChatterId, description)
    }

    /**
     * The result is RESULT_OK for both success and failure, with the boolean extra telling them
     * apart. On success it shows a toast and closes; on failure it stays open so the user can edit
     * and resend.
     */
    fun handleResult(isSuccess: Boolean, errorMsg: String? = null) {
        val intent = Intent().apply {
            // The current trace session is attached to the result intent under the "===TRACE==="
            // key.
            putExtra("===TRACE===", TraceSession.current())
            putExtra(KEY_APPLY_RESULT, isSuccess)
        }
        setResult(Activity.RESULT_OK, intent)
        if (isSuccess) {
            UDToast.show(this, R.string.Lark_IM_MessageRequestSent_Toast)
            finishAndHideKeyboard()
        } else {
            UDToast.show(this, errorMsg ?: getString(R.string.Lark_Legacy_ErrorMessageTip))
        }
    }

    /**
     * Unless the language hook is disabled, it reports the hook, logs it and returns the context
     * wrapped by LanguageManager's context wrapper instead of the plain configuration context.
     */
    override fun createConfigurationContext(configuration: Configuration): Context {
        val context = super.createConfigurationContext(configuration)
        if (LanguageServiceImpl.isHookDisabled()) {
            return context
        }
        LanguageManager.getInstance().getHookReporter().report("lancet_hook_create_configuration", context)
        ComponentLogger.record("modules/biz/core/profile/", "ApplyChatPermissionActivity", "75")
        Log.i("LanguageHooker", "hook createConfigurationContext")
        return LanguageManager.getInstance().getContextWrapper().wrap(context)
    }

    override fun onStop() {
        super.onStop()
        // Run a pre-draw pass on the decor view while the enter-transition optimizer is active
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            // Any exception from the pre-draw dispatch is caught and ignored, so onStop does not
            // throw from this step.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    /**
     * The keyboard is hidden before finish, while the window and focused input still exist.
     */
    fun finishAndHideKeyboard() {
        KeyboardUtils.hideKeyboard(this)
        finish()
    }
}
