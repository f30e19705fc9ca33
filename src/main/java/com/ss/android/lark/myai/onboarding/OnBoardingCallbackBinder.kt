/*
 * Passes an OnBoardingCallback through an Intent by wrapping it in a Binder. The Parcelable
 * wrapper writes the binder with writeStrongBinder and rebuilds it through obtainFromParcel, which
 * casts what readStrongBinder returns. In the same process Android hands back the local Binder
 * object, so the cast recovers the original callback. Any other binder type fails the cast and
 * yields null.
 */
package com.ss.android.lark.myai.onboarding

import android.os.Binder
import android.os.Parcel
import android.os.Parcelable
import com.bytedance.covode.number.Covode
import com.ss.android.lark.log.Log
import com.ss.android.lark.myai.api.OnBoardingCallback
import com.suite.lark.component.logger.trace.ComponentLogger
import kotlin.jvm.JvmStatic

/**
 * 通过 Intent 传递 OnBoarding 回调的 Binder
 */
class OnBoardingCallbackBinder(val callback: OnBoardingCallback) : Binder() {
    companion object {
        init {
            Covode.recordClassIndex(131290)
            Covode.recordClassIndex(131293)
        }

        @JvmStatic
        fun obtainFromParcel(parcel: Parcel): OnBoardingCallbackBinder? {
            // The cast is to a nullable type, so a null binder returns null, and only a binder of
            // another type reaches the catch.
            return try {
                val binder = parcel.readStrongBinder() as OnBoardingCallbackBinder?
                binder
            } catch (e: ClassCastException) {
                ComponentLogger.record("modules/biz/myai/myai/", "OnBoardingCallbackBinder\$Companion", "27")
                Log.i("[MyAI]OnBoarding", "obtainFromParcel: binder type cast error!")
                null
            }
        }
    }

    fun toWrapper(): OnBoardingCallbackBinderWrapper {
        return OnBoardingCallbackBinderWrapper(this)
    }

    /**
     * Returns this so calls can be chained.
     */
    fun writeSelfToParcel(parcel: Parcel): OnBoardingCallbackBinder {
        parcel.writeStrongBinder(this)
        return this
    }

    /**
     * Parcelable shell around the binder so it fits in Intent extras; binder is null when reading
     * fails.
     */
    class OnBoardingCallbackBinderWrapper : Parcelable {
        val binder: OnBoardingCallbackBinder?

        constructor(binder: OnBoardingCallbackBinder?) : super() {
            this.binder = binder
        }

        constructor(parcel: Parcel) : super() {
            binder = obtainFromParcel(parcel)
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            binder?.writeSelfToParcel(parcel)
        }

        /**
         * No file descriptors are carried, so 0.
         */
        override fun describeContents(): Int {
            return 0
        }

        companion object {
            init {
                Covode.recordClassIndex(131291)
            }

            @JvmField
            val CREATOR = object : Parcelable.Creator<OnBoardingCallbackBinderWrapper> {
                init {
                    Covode.recordClassIndex(131292)
                }

                override fun createFromParcel(parcel: Parcel): OnBoardingCallbackBinderWrapper {
                    val out = OnBoardingCallbackBinderWrapper(parcel)
                    return out
                }

                override fun newArray(size: Int): Array<out OnBoardingCallbackBinderWrapper?> {
                    return arrayOfNulls<OnBoardingCallbackBinderWrapper?>(size)
                }
            }
        }
    }
}
