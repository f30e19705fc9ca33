/*
 * Immutable snapshot of one fold layout region handed to a listener: whether a fold is active,
 * which screen region it describes, that region's top and bottom rows in screen and window
 * coordinates, and the fold's top edge. Equality and hashing cover all seven constructor values,
 * so two snapshots with equal fields compare equal.
 */
package com.ss.android.vc.meeting.module.base

class FoldingData(
    val isFolding: Boolean,
    val screen: FoldingScreen,
    val screenTop: Int,
    val screenBottom: Int,
    val windowTop: Int,
    val windowBottom: Int,
    val foldingTop: Int,
    ) {

    /**
     * Bounds are inclusive, so top 0 and bottom 99 give a height of 100.
     */
    val windowHeight: Int
        get () = windowBottom - windowTop + 1

    val screenHeight: Int
        get() = screenBottom - screenTop + 1

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FoldingData) return false

        if (isFolding != other.isFolding) return false
        if (screen != other.screen) return false
        if (screenTop != other.screenTop) return false
        if (screenBottom != other.screenBottom) return false
        if (windowTop != other.windowTop) return false
        if (windowBottom != other.windowBottom) return false
        if (foldingTop != other.foldingTop) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (isFolding) 1 else 0
        result = 31 * result + screen.hashCode()
        result = 31 * result + screenTop
        result = 31 * result + screenBottom
        result = 31 * result + windowTop
        result = 31 * result + windowBottom
        result = 31 * result + foldingTop
        return result
    }

    override fun toString(): String {
        return "FoldingData(isFolding=$isFolding, screen=$screen, screenTop=$screenTop, screenBottom=$screenBottom, windowTop=$windowTop, windowBottom=$windowBottom, foldingTop=$foldingTop)"
    }


}
