package com.norriren.component.safemode.v2.crash

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.bytedance.supervisor.token.Token
import com.ss.android.lark.permission.rxPermission.PermissionRequester

/** Opens the dialer with the support number, once the phone permission is granted. */
object PhoneDialer {
    @JvmStatic
    fun dial(activity: Activity, phoneNum: String) {
        PermissionRequester(activity)
            .request(Token("LARK-PSDA-messenger_safe_mode_make_call_v2"), arrayOf(Manifest.permission.CALL_PHONE))
            .subscribe { granted ->
                if (granted) activity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNum")))
            }
    }
}
