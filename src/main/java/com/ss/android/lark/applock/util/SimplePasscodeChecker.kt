/*
 * Flags a code as weak when it or its reverse exactly matches an ascending run or a repeated
 * digit, e.g. "4321".
 */
@file:JvmName("SimplePasscodeChecker")

package com.ss.android.lark.applock.util

fun isWeakCode(code: String): Boolean {
    val weakCodes = mutableSetOf(
        "0123",
        "1234",
        "2345",
        "3456",
        "4567",
        "5678",
        "6789"
    )

    for (i in 0..9) {
        weakCodes.add("$i$i$i$i")
    }

    return weakCodes.contains(code) || weakCodes.contains(code.reversed())
}
