package com.norriren.arch.jack

import androidx.lifecycle.LifecycleOwner

/**
 * A page whose fragments follow [JackViewModel] states within its lifecycle.
 */
interface StateSubscriber : LifecycleOwner
