/*
 * Relays the loading toast's dismissal to the activity, which may then show the generated code.
 */
package com.ss.android.lark.mail.impl.settings.subsetting.thirdpartyclient

import com.norriren.component.universe_design.toast.UDToast

class LoadingDismissListener(private val activity: ThirdPartyClientGenCodeActivity) : UDToast.OnDismissListener {
  override fun onDismiss() {
    activity.handleLoadingDismiss()
  }

}
