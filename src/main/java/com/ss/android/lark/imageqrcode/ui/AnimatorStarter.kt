/*
 * Wraps an AnimatorSet in a Runnable so a Handler can start it again after a delay.
 */
package com.ss.android.lark.imageqrcode.ui

import android.animation.AnimatorSet

import com.bytedance.covode.number.Covode

internal class AnimatorStarter(private val set: AnimatorSet) : Runnable {

    companion object {
        init {
            Covode.recordClassIndex(107704)
        }
    }

    override fun run() {
        this.set.start()
    }
}
