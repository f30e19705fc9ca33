package com.ss.android.lark.calendar.impl.framework.mvp

import com.norriren.framework.mvp.ILifecycle

/** Joins a model and a view for the page's lifetime. */
interface Presenter<M : ILifecycle, V : ILifecycle> : ILifecycle
