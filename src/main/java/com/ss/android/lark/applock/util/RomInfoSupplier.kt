/*
 * Wraps RomDetector.romInfo as a function so lazy can compute it once.
 */
package com.ss.android.lark.applock.util

internal object RomInfoSupplier: () -> RomDetector.RomInfo {
    override fun invoke() = RomDetector.romInfo
}
