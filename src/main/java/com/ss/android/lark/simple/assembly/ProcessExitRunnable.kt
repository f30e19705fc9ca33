/*
 * Runnable wrapper that initializes ProcessTerminator with the stored context when a pool thread
 * runs it.
 */
package com.ss.android.lark.simple.assembly

import android.content.Context

import com.ss.android.lark.simple.process.ProcessTerminator

internal class ProcessExitRunnable(private val context: Context) : Runnable {

    override fun run() {
        ProcessTerminator.initialize(context)
    }
}
