package com.ss.android.lark.mail.impl.abtest

import com.ss.android.lark.abtest.api.experiment.AbExperimentBase

/** Reads the mail module's experiments. */
object MailAbTestUtils {
    /** The experiment's delivered value, else the given default. */
    @JvmStatic
    fun <T> getExperimentValue(experiment: Class<out AbExperimentBase<T>>, default: T): T =
        experiment.getDeclaredConstructor().newInstance().getValue() ?: default
}
