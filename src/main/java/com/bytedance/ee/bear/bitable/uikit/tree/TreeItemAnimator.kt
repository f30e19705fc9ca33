/*
 * Extends DefaultItemAnimator to report each move it accepts to one AnimationListener, which
 * TreeAdapter uses to clear its isAnimating state and run deferred refreshes.
 */
package com.bytedance.ee.bear.bitable.uikit.tree

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class TreeItemAnimator : DefaultItemAnimator() {

    /**
     * Only one listener is held; setListener replaces it.
     */
    private var animationListener: AnimationListener? = null

    fun setListener(listener: AnimationListener) {
        this.animationListener = listener
    }

    override fun animateMove(holder: RecyclerView.ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        val rst = super.animateMove(holder, fromX, fromY, toX, toY)
        // The callback is posted to the moved view rather than called here, so the listener runs
        // after animateMove returns; moves that return false never report.
        if (rst && animationListener != null) {
            holder.itemView.post(AnimateMoveRunnable(holder))
        }
        return rst
    }


    private inner class AnimateMoveRunnable(private val holder: RecyclerView.ViewHolder) : Runnable {
        override fun run() {
            animationListener?.onAnimateMoveFinished(holder)
        }
    }

    interface AnimationListener {
        fun onAnimateMoveFinished(holder: RecyclerView.ViewHolder)
    }
}
