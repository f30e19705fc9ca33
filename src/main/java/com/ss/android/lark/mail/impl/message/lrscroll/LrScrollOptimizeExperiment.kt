/*
 * Defines the boolean AB experiment for message left/right scroll optimization. It is marked
 * sticky, and its value is false when no assigned value applies.
 */
package com.ss.android.lark.mail.impl.message.lrscroll

import com.ss.android.lark.abtest.api.experiment.AbExperimentBase
import com.ss.android.lark.abtest.api.experiment.LarkExperimentInfo

class LrScrollOptimizeExperiment : AbExperimentBase<Boolean>() {

    override fun getLarkExperimentInfo(): LarkExperimentInfo {
        // Supplies the experiment key, its name, an owner and a readable description, in that
        // order.
        return LarkExperimentInfo(
            "mail_message_lrscroll_optimize_enable",
            "MessageLRScrollOptimizeExperiment",
            "jdoe",
            "message left and right scroll optimize ab experiment"
        )
    }

    override fun isSticky(): Boolean {
        return true
    }

    override fun getDefault(): Boolean = false

    companion object
}
