package com.ss.android.lark.mm.depend

import android.app.Activity

/** What the minutes module needs from the app. */
interface IMmDepend {
    val lifecycleDependency: ILifecycleDependency

    interface ILifecycleDependency {
        /** The activity on top, or null when the app shows none. */
        fun currentActivity(): Activity?
    }
}
