package com.ss.android.lark.flutter.container.api

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

/** The Flutter page to show: its business, its route (a URL), and how it slides in. */
class FlutterPageParams @JvmOverloads constructor(
    val flutterBiz: FlutterBiz?,
    val route: String?,
    val animSlice: FlutterPageAnimSlide = FlutterPageAnimSlide.RIGHT_IN_RIGHT_OUT
) : Parcelable {
    enum class FlutterPageAnimSlide { RIGHT_IN_RIGHT_OUT, UP_IN_BOTTOM_DOWN }

    val isValid: Boolean
        get() = flutterBiz != null && !route.isNullOrEmpty()

    fun toIntent(intent: Intent): Intent = intent.putExtra(KEY, this)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(flutterBiz?.name)
        dest.writeString(route)
        dest.writeInt(animSlice.ordinal)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FlutterPageParams> {
        private const val KEY = "flutter_page_params"

        override fun createFromParcel(source: Parcel) = FlutterPageParams(
            source.readString()?.let { FlutterBiz(it) }, source.readString(),
            FlutterPageAnimSlide.values()[source.readInt()]
        )

        override fun newArray(size: Int) = arrayOfNulls<FlutterPageParams>(size)

        /** The params the page was started with; a restored page reads the same extras. */
        @Suppress("DEPRECATION")
        fun fromIntent(intent: Intent?, restored: Boolean): FlutterPageParams? = intent?.getParcelableExtra(KEY)
    }
}
