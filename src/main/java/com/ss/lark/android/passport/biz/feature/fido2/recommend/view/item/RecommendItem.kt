package com.ss.lark.android.passport.biz.feature.fido2.recommend.view.item

import android.content.Context
import android.view.View
import com.bytedance.fido_sdk.api.FidoApi
import com.ss.android.lark.kacrc.R

/** A row of the key choice: its title, its line and what a tap does. */
sealed class RecommendItem(protected val context: Context) {
    abstract fun title(): String

    abstract fun description(): String

    abstract fun onClick(view: View)

    /** A credential an authenticator holds, named by its account and by where it is kept. */
    abstract class CredentialItem<T : CredentialItem<T>>(
        context: Context,
        private val credential: FidoApi.Credential,
        private val rpId: String,
        private val where: Int,
        private val action: (View, T) -> Unit
    ) : RecommendItem(context) {
        fun credential() = credential
        override fun title() = credential.name()
        override fun description() = context.getString(where, rpId)

        @Suppress("UNCHECKED_CAST")
        override fun onClick(view: View) = action(view, this as T)
    }

    /** A credential of this device's authenticator. */
    class RecommendKeyItem(context: Context, credential: FidoApi.Credential, rpId: String, action: (View, RecommendKeyItem) -> Unit) :
        CredentialItem<RecommendKeyItem>(context, credential, rpId, R.string.app_b_fido_device_key, action)

    /** A credential on the attached USB key. */
    class RecommendDeviceItem(context: Context, credential: FidoApi.Credential, rpId: String, action: (View, RecommendDeviceItem) -> Unit) :
        CredentialItem<RecommendDeviceItem>(context, credential, rpId, R.string.app_b_fido_usb_key, action)
}
