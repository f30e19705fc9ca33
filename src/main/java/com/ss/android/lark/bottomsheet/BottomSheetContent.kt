/*
 * Content shown in a bottom sheet exposes the id of its container.
 */
package com.ss.android.lark.bottomsheet

interface BottomSheetContent {
    fun getContainerId(): Int
}
