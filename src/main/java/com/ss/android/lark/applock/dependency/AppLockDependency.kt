package com.ss.android.lark.applock.dependency

/** What the app lock's view models get from the rest of the app (provided by AppLockModule). */
interface AppLockDependency
