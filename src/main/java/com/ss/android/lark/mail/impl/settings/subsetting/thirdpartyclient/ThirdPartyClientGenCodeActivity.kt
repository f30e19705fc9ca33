/*
 * Lets the user pick a usage for an authorization code, or type a custom one, and then asks the
 * view model to generate the code. Each usage row uses the same item layout. The last row reuses
 * the single customItemBinding with its text field, and that text decides whether the title bar's
 * next action is enabled. The createStatus observer drives a loading toast, and on SUCCESS the
 * code dialog opens only when that toast's dismiss listener calls handleLoadingDismiss. onCreate
 * runs initViewModel before initView, so the observers and viewModel.init are in place before rows
 * are built from usageList.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.thirdpartyclient

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.norriren.component.universe_design.dialog.UDBaseDialogBuilder
import com.norriren.component.universe_design.dialog.UDDialogBuilder
import com.norriren.component.universe_design.loading.LoadingDrawable
import com.norriren.component.universe_design.toast.ToastHandle
import com.norriren.framework.utils.ICUUtils
import com.norriren.framework.utils.KeyboardUtils
import com.ss.android.lark.analytics.params.EmailAfterGenerateViewParams
import com.ss.android.lark.kacrc.R
import com.ss.android.lark.language.LanguageModule
import com.ss.android.lark.language.service.impl.LanguageServiceImpl
import com.ss.android.lark.log.Log
import com.ss.android.lark.log.trace.TraceSession
import com.ss.android.lark.mail.impl.databinding.MailThirdPartyCustomUsageItemBinding
import com.ss.android.lark.mail.impl.databinding.MailThirdPartyGenCodeBinding
import com.ss.android.lark.mail.impl.settings.BaseMailSettingActivity
import com.ss.android.lark.mail.impl.utils.toast.MailToastV2
import com.ss.android.lark.pb.mails.AuthorizationCodeUsageCategory
import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.ui.IActionTitlebar
import com.ss.android.lark.utils.UIHelper
import com.ss.android.vc.common.utils.ErrorReporter
import com.ss.android.vc.meeting.module.base.FoldingService
import com.ss.android.vc.meeting.module.multi.MultiMeetingDialogHelper
import com.ss.android.vc.meeting.module.service.provider.ModuleProvider

class ThirdPartyClientGenCodeActivity : BaseMailSettingActivity() {

  companion object {

    /**
     * Logs and returns without starting anything when either argument is null. Otherwise it puts
     * the account id under "t_a_id", which viewModel.init receives with intent.extras, and starts
     * the activity for a result with request code 2335.
     */
    @JvmStatic
    fun startActivity(
      activity: Activity?,
      accountId: String?,
    ) {
      if (accountId == null) {
        Log.e(
          "ThirdPartyClientGenCodeActivity",
          "accountId is null",
        )
        return
      }
      if (activity == null) {
        Log.e(
          "ThirdPartyClientGenCodeActivity",
          "accountId is null",
        )
        return
      }
      val intent = Intent(activity, ThirdPartyClientGenCodeActivity::class.java).apply {
        putExtra("t_a_id", accountId)
      }
      Log.i(
        "ThirdPartyClientGenCodeActivity",
        "ThirdPartyClient start ThirdPartyClientGenCodeActivity accountId $accountId",
      )
      activity.startActivityForResult(intent, 2335)
    }
  }

  val binding: MailThirdPartyGenCodeBinding by lazy {
    MailThirdPartyGenCodeBinding.inflate(layoutInflater)
  }

  /**
   * A single instance shared with the last usage row, because getItemView returns it instead of
   * inflating a new one for that row. The edit text, error text and custom layout used elsewhere
   * are therefore that row's views.
   */
  val customItemBinding: MailThirdPartyCustomUsageItemBinding by lazy {
    MailThirdPartyCustomUsageItemBinding.inflate(layoutInflater)
  }

  val viewModel: ThirdPartyClientViewModel by lazy {
    ThirdPartyClientViewModel.get(this, mailUserServiceCollections)
  }

  /**
   * Computed once on first access and then cached; the selectedIndex observer compares against it
   * to spot the custom row.
   */
  val listSize by lazy { viewModel.usageList.size }

  /**
   * Set only on SUCCESS and cleared on every other status; handleLoadingDismiss reads it to decide
   * whether to show the code.
   */
  var isForCreateCode = false
  /**
   * Elapsed-realtime of the last accepted tap on the next action, used for the 500 ms debounce.
   */
  var lastClickTime = 0L
  /**
   * True from LOADING until the loading toast is dismissed; while it is true, taps on the next
   * action are ignored.
   */
  var isLoading = false
  var loadingToast: ToastHandle? = null

  /**
   * Row 0 gets a top-rounded background, the last row a bottom-rounded one, and the others square
   * corners. With a single item, the index-0 branch matches first, so that row gets the top shape.
   * Every row but the last shows a divider.
   */
  private fun initView() {
    viewModel.usageList.forEachIndexed { index, item ->
      val view = getItemView(item, index, index == viewModel.usageList.size - 1)
      view.divider.isVisible = index != viewModel.usageList.size - 1
      val drawable = when (index) {
        0 -> UIHelper.getDrawable(R.drawable.mail_setting_top_circle_corner_box_background)
        viewModel.usageList.size - 1 -> UIHelper.getDrawable(R.drawable.mail_setting_bottom_circle_corner_box_background)
        else -> UIHelper.getDrawable(R.drawable.mail_setting_square_corner_box_background)
      }
      view.container.background = drawable
      binding.container.addView(view.root)
    }
    binding.centerTitle.centerText.text = UIHelper.getString(R.string.Mail_Setting_ThirdPartyClientLogin_New_Title)
    // The action starts in the disabled text color; the selectedIndex observer and updateTitleBar
    // later set its enabled state and color.
    binding.centerTitle.addAction(object : IActionTitlebar.TextAction(
      UIHelper.getString(R.string.Mail_Setting_ThirdPartyClientLogin_New_Next_Button),
      R.color.text_disabled
    ) {
      override fun performAction(view: View?) {
        val curClickTime = SystemClock.elapsedRealtime()
        // Example: taps at 1000 ms and 1300 ms ignore the second, since 300 < 500, and
        // lastClickTime stays 1000; a tap at 1600 ms passes because 600 >= 500.
        if (curClickTime - lastClickTime >= 500 && !isLoading) {
          lastClickTime = curClickTime
          viewModel.createAuthorizationCode()
        }
      }
    })
    // Every edit revalidates the custom text and, when it is valid, stores it in the view model.
    customItemBinding.customEditText.addTextChangedListener(object : TextWatcher {
      override fun afterTextChanged(s: Editable?) {
        updateTitleBar(s?.toString())
      }

      override fun beforeTextChanged(
        s: CharSequence,
        start: Int,
        count: Int,
        after: Int,
      ) {
      }

      override fun onTextChanged(
        s: CharSequence,
        start: Int,
        before: Int,
        count: Int,
      ) {
      }

    })
    // Losing focus hides the keyboard through onSelectChanged(false).
    customItemBinding.customEditText.setOnFocusChangeListener { _, hasFocus ->
      if (!hasFocus) {
        onSelectChanged(false)
      }
    }
  }

  private fun initViewModel() {
    viewModel.createStatus.observe(this, Observer {
      when (it) {
        // Clearing isForCreateCode keeps a later dismissal of the loading toast from opening a
        // code dialog.
        CreateCodeStatus.FAILED -> {
          loadingToast?.cancel()
          isForCreateCode = false
          val toast = MailToastV2.Builder(this)
          toast.setIconRes(R.drawable.ud_icon_more_close_outlined)
          toast.setText(UIHelper.getString(R.string.Mail_Setting_ThirdPartyClientLogin_New_GenerateFail_Toast))
          toast.show()
        }

        CreateCodeStatus.NO_PERMISSION -> {
          loadingToast?.cancel()
          isForCreateCode = false
          showNoPermissionDialog()
        }

        // The toast handle is kept so FAILED, NO_PERMISSION and SUCCESS can cancel it. Its dismiss
        // listener is what opens the code dialog.
        CreateCodeStatus.LOADING -> {
          isForCreateCode = false
          val toast = MailToastV2.Builder(this)
          toast.setIcon(LoadingDrawable(this))
          toast.setText(UIHelper.getString(R.string.Mail_Setting_PasswordGenerating))
          toast.setOnDismissListener(LoadingDismissListener(this))
          loadingToast = toast.create(this)
          isLoading = true
          toast.show()
        }

        // Only sets the flag and cancels the toast; the dialog itself is opened from
        // handleLoadingDismiss when the dismiss listener fires.
        CreateCodeStatus.SUCCESS -> {
          isForCreateCode = true
          loadingToast?.cancel()
        }
      }
    })
    // -1 means no selection and disables the next action. The custom row (index listSize - 1) is
    // enabled only if its current text passes updateTitleBar's check, and any other row enables
    // the action directly.
    viewModel.selectedIndex.observe(this, Observer {
      if (it != -1) {
        if (it != listSize - 1) {
          val rightText = binding.centerTitle.rightText
          rightText?.isEnabled = true
          rightText?.setTextColor(UIHelper.getColor(R.color.text_link_normal))
        } else {
          updateTitleBar(customItemBinding.customEditText.text.toString())
        }
      } else {
        val rightText = binding.centerTitle.rightText
        rightText?.isEnabled = false
        rightText?.setTextColor(UIHelper.getColor(R.color.text_link_disable))
      }
    })
    // Receives all extras, including "t_a_id" set by startActivity.
    viewModel.init(
      intent.extras
    )
  }

  /**
   * Focuses the field now and shows the keyboard 150 ms later. Removing pending callbacks first
   * keeps repeated calls from queuing more than one show.
   */
  private fun requestInputFocus() {
    customItemBinding.customEditText.apply {
      isFocusable = true
      isFocusableInTouchMode = true
      requestFocus()
    }
    binding.root.removeCallbacks(requestFocusRunnable)
    binding.root.postDelayed(requestFocusRunnable, 150)
  }

  /**
   * Errors from showing the keyboard are logged and not rethrown.
   */
  private val requestFocusRunnable = Runnable {
    try {
      KeyboardUtils.showKeyboard(customItemBinding.customEditText)
    } catch (e: Throwable) {
      Log.e(
        "ThirdPartyClientGenCodeActivity",
        "request focus err: " + e.message
      )
    }
  }

  /**
   * Opens the code dialog only after a SUCCESS status and when authCode is non-null. isLoading is
   * reset in every case, so the next action accepts taps again.
   */
  fun handleLoadingDismiss() {
    if (isForCreateCode) {
      viewModel.authCode?.let { code ->
        openAuthCodeDialog(code)
      }
    }
    isLoading = false
  }

  /**
   * The only button finishes the activity with the no-permission result and then dismisses the
   * dialog.
   */
  fun showNoPermissionDialog() {
    val primaryButton = UDBaseDialogBuilder.ActionBuilder().apply {
      actionResId(R.id.ud_dialog_btn_primary)
      text(R.string.Mail_Setting_NoSetPermissionOK)
      textColor(UIHelper.getColor(R.color.primary_content_default))
      textSize(17)
      onClickListener { dialog, _ ->
        finishActivityWithNoPermission()
        dialog.dismiss()
      }
    }
    UDDialogBuilder(this).title(UIHelper.getString(R.string.Mail_Setting_ThirdPartyClientLogin_NoPermission_Title))
      .titleGravity(Gravity.CENTER)
      .message(R.string.Mail_Setting_NoSetPermissionDesc)
      .autoDismiss(true)
      .cancelOnTouchOutside(false)
      .addActionButton(primaryButton)
      .build().apply {
        // Together with cancelOnTouchOutside(false), this leaves the button as the only way to
        // close the dialog.
        setCancelable(false)
        show()
        // Lets the meeting module adapt the shown dialog on folding screens
        try {
          val hostDialog = this as Dialog
          val foldingHost = ModuleProvider.find(hostDialog.context, FoldingService::class.java)
          if (foldingHost != null) {
            MultiMeetingDialogHelper.onDialogShow(hostDialog, foldingHost)
          }
        } catch (e: Exception) {
          // A failure here is reported and the dialog stays shown.
          ErrorReporter.report(e)
        }
      }
  }

  /**
   * Returns result code 177500 to the caller, with the current trace session under "===TRACE===".
   */
  fun finishActivityWithNoPermission() {
    setResult(177500, Intent().apply { putExtra("===TRACE===", TraceSession.current()) })
    finish()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(binding.root)
    initViewModel()
    initView()
  }

  override fun onStop() {
    super.onStop()
    // Dispatches a pre-draw pass after stopping while EnterTransitionCrashOptimizer is active
    if (EnterTransitionCrashOptimizer.getContext() != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      try {
        // Any error from this dispatch is swallowed.
        window.decorView.viewTreeObserver.dispatchOnPreDraw()
      } catch (e: Throwable) {
      }
    }
  }

  override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
    val context = super.createConfigurationContext(overrideConfiguration)
    // When the language service says to skip, the unwrapped context is returned and nothing is
    // recorded.
    if (LanguageServiceImpl.shouldSkipHook()) {
      return context
    }
    // Lets the language module wrap the new configuration context
    LanguageModule.getInstance().getMonitor().record("lancet_hook_create_configuration", context)
    Log.i("LanguageHooker", "hook createConfigurationContext")
    return LanguageModule.getInstance().getContextWrapper().wrap(context)
  }

  /**
   * true focuses the custom field and schedules the keyboard; false clears its focus and hides the
   * keyboard.
   */
  fun onSelectChanged(isSelected: Boolean) {
    if (isSelected) {
      requestInputFocus()
    } else {
      customItemBinding.customEditText.clearFocus()
      KeyboardUtils.hideKeyboard(baseContext, customItemBinding.customEditText)
    }
  }

  /**
   * The custom row gets the shared customItemBinding, and every other row gets a fresh inflation.
   * A tap uses the boolean returned by viewModel.selectUsage for this index to set the row's
   * check. The custom row also shows or hides its input layout and focuses the field, while other
   * rows take focus away from it.
   */
  private fun getItemView(
    item: AuthorizationCodeUsageCategory,
    index: Int,
    isCustomUsage: Boolean = false
  ): MailThirdPartyCustomUsageItemBinding {
    val view = if (isCustomUsage) customItemBinding
    else MailThirdPartyCustomUsageItemBinding.inflate(layoutInflater)
    view.cate.text = UsageTextFormatter.getUsageForDisplay(item)
    view.root.setOnClickListener {
      val isSelected = viewModel.selectUsage(index)
      // All boxes are unchecked before this row's box is set, so at most one box ends checked.
      clearAllCheckBoxes(index)
      view.checkBox.isChecked = isSelected
      if (isCustomUsage) {
        view.customUsageLayout.isVisible = isSelected
        onSelectChanged(isSelected)
      } else {
        onSelectChanged(false)
      }
    }
    return view
  }

  /**
   * Rebinds each child of binding.container to reach its checkbox; a child that fails to bind is
   * logged and skipped. The custom input layout is hidden unless selectedItem is the last index.
   */
  fun clearAllCheckBoxes(selectedItem: Int) {
    for (i in 0 until binding.container.childCount) {
      val view = binding.container.getChildAt(i)
      try {
        MailThirdPartyCustomUsageItemBinding.bind(view).checkBox.isChecked = false
      } catch (e: Throwable) {
        Log.i(
          "ThirdPartyClientGenCodeActivity",
          "ThirdPartyClient clearAllCheckBoxes error",
          e
        )
      }
    }
    if (selectedItem != viewModel.usageList.size - 1)
      customItemBinding.customUsageLayout.isVisible = false
  }

  /**
   * Trims the text and accepts it when it is 1–40 characters long. For example, "  abc " trims to
   * "abc" (3 characters) and enables the action. A 41-character entry disables the action and
   * shows the limit error. Only accepted text reaches setCustomUsage.
   */
  fun updateTitleBar(editTxt: String?) {
    val text = editTxt?.trim()
    // A blank entry trims to empty, so it is invalid but shows no error.
    val isTextValid = !TextUtils.isEmpty(text) && (text?.length ?: 0) <= 40
    val isExceedLimit = (text?.length ?: 0) > 40
    val textColor = if (isTextValid) R.color.text_link_normal else R.color.text_link_disable
    val rightText = binding.centerTitle.rightText
    rightText?.isEnabled = isTextValid
    rightText?.setTextColor(UIHelper.getColor(textColor))
    if (isTextValid) {
      viewModel.setCustomUsage(text ?: "")
    }
    customItemBinding.customUsageErrorTxt.isVisible = isExceedLimit
    customItemBinding.customUsageErrorTxt.text = ICUUtils.icuFormat(
      UIHelper.getString(R.string.Mail_Setting_ThirdPartyClientLogin_New_NameExceedLimit_Error),
      "num", "40"
    )
  }

  /**
   * The dialog's forward callback finishes this activity, and touching outside does not close the
   * dialog. The after-generate view event is sent each time a dialog is shown.
   */
  private fun openAuthCodeDialog(authCode: AuthorizationCodeInfo) {
    val dialog = AuthCodeDialog(this, authCode)
    dialog.setForwardCallback(object : AuthCodeDialog.ForwardCallback {
      override fun jump() {
        this@ThirdPartyClientGenCodeActivity.finish()
      }
    })
    dialog.cancelOnTouchOutside(false)
    dialog.show()
    val params = EmailAfterGenerateViewParams.DEFAULT
    Statistics.sendEvent("email_after_generate_view", params.toJson())
  }

  override fun getPageName(): String {
    return "ThirdPartyClientGenCodeActivity"
  }

}
