/*
 * Queues a ProcessExitRunnable on the default core pool's fixed thread pool, so terminator setup
 * runs off the calling thread.
 */
package com.ss.android.lark.simple.assembly

import android.content.Context

import com.norriren.framework.launch.task.AsyncLaunchTask
import com.norriren.framework.thread.CoreThreadPool

class InitProcessTerminatorTask : AsyncLaunchTask<Any?>() {

    override fun a(context: Context) {
        CoreThreadPool.getDefault().fixedThreadPool.execute(ProcessExitRunnable(context))
    }
}
