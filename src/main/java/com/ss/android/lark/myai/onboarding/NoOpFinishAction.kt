package com.ss.android.lark.myai.onboarding

import com.bytedance.covode.number.Covode

/**
 * Action for hideImeImmediateAndRun that does nothing. Only hiding the keyboard matters to finish.
 */
internal object NoOpFinishAction : () -> Unit {
    init {
        Covode.recordClassIndex(131280)
    }

    override fun invoke() {
    }
}
