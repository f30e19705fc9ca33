package com.ss.android.lark.passport.signinsdk_api.country

import java.io.Serializable

/** A country or region a phone number may belong to: its name and its calling code, such as "+44". */
class CountryBean(var name: String = "", var code: String = "") : Serializable {
    override fun toString() = "$name $code"
}
