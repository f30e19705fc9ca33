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

    /** A credential of this device's authenticator. */
    class RecommendKeyItem(
        context: Context,
        private val credential: FidoApi.Credential,
        private val rpId: String,
        private val action: (View, RecommendKeyItem) -> Unit
    ) : RecommendItem(context) {
        fun credential() = credential
        override fun title() = credential.name()
        override fun description() = context.getString(R.string.app_b3_fido_device_key, rpId)
        override fun onClick(view: View) = action(view, this)
    }

    /** A credential on the attached USB key. */
    class RecommendDeviceItem(
        context: Context,
        private val credential: FidoApi.Credential,
        private val rpId: String,
        private val action: (View, RecommendDeviceItem) -> Unit
    ) : RecommendItem(context) {
        fun credential() = credential
        override fun title() = credential.name()
        override fun description() = context.getString(R.string.app_b3_fido_usb_key, rpId)
        override fun onClick(view: View) = action(view, this)
    }
}
