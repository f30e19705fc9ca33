package com.ss.android.lark.conditional.access.traffic

import android.os.Parcel
import android.os.Parcelable

/**
 * An action the security policy asks of the user (for a file operation or a page), handed to the
 * no-permission pages and the policy dialogs: which action it is and the business it came from.
 */
class InternalSecurityAction(val actionId: String, val bizDomain: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(actionId)
        dest.writeString(bizDomain)
    }

    override fun describeContents() = 0

    override fun toString() = "InternalSecurityAction($actionId, $bizDomain)"

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InternalSecurityAction> {
            override fun createFromParcel(source: Parcel) =
                InternalSecurityAction(source.readString().orEmpty(), source.readString().orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<InternalSecurityAction>(size)
        }
    }
}
