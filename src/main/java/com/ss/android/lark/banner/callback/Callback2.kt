/*
 * Generic one-method callback that hands a single value of type T to accept.
 */
package com.ss.android.lark.banner.callback

import com.bytedance.covode.number.Covode

interface Callback2<T> {
    companion object {
        init {
            Covode.recordClassIndex(70599)
        }
    }

    fun accept(data: T)
}
