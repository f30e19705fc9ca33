/*
 * Contract for simple mode: direct reads as Boolean or Int, plus an asynchronous fetch and set
 * that report through callbacks.
 */
package com.ss.android.lark.simple.service

import android.content.Context

import com.norriren.framework.callback.IGetDataCallback

interface SimpleModeApi {

    fun isSimpleMode(): Boolean

    fun getSimpleMode(context: Context): Int

    fun fetchSimpleMode(context: Context, callback: IGetDataCallback<Int>)

    fun setSimpleMode(context: Context, mode: Int, callback: IGetDataCallback<Boolean>)
}
