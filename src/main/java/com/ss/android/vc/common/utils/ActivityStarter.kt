package com.ss.android.vc.common.utils

import android.content.Context
import android.content.Intent
import com.ss.android.vc.common.log.VcLogger

/** Starts an activity; a start that the system refuses is logged, not thrown. */
object ActivityStarter {
    @JvmStatic
    fun startActivity(context: Context, intent: Intent): Boolean {
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            VcLogger.error("ActivityStarter", "[startActivity]", e.message)
            false
        }
    }
}
