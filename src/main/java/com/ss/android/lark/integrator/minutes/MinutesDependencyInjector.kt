package com.ss.android.lark.integrator.minutes

import android.app.Activity
import com.ss.android.lark.appcontext.applifecycle.AppLifecycle
import com.ss.android.lark.mm.depend.IMmDepend

/** Gives the minutes module what it needs from the app. */
class MinutesDependencyInjector {

    class MmDependImpl : IMmDepend {
        override val lifecycleDependency = object : IMmDepend.ILifecycleDependency {
            override fun currentActivity(): Activity? = AppLifecycle.getInstance().topActivity
        }
    }
}
