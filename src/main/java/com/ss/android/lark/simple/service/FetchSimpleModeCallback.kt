/*
 * Turns the Boolean result of a basic-mode pull into the Int form fetchSimpleMode callers expect.
 * On success it notifies the caller, then stores the value in the service's mode and runs the
 * service's post-set hook. On error it only logs and forwards the error, leaving the stored mode
 * unchanged.
 */
package com.ss.android.lark.simple.service

import android.content.Context

import com.norriren.framework.callback.Entity.ErrorResult
import com.norriren.framework.callback.IGetDataCallback
import com.ss.android.lark.log.Log

internal class FetchSimpleModeCallback(
        private val callback: IGetDataCallback<Int>,
        private val service: SimpleModeService,
        private val context: Context
) : IGetDataCallback<Boolean> {

    // Basic mode is reported as 1 when enabled and 0 when disabled.
    override fun onSuccess(result: Boolean) {
        callback.onSuccess(if (result) {
            1
        } else {
            0
        })
        Log.i("SimpleModeService", "pull basic mode setting success $result")
        // Because the caller is notified first, code reading the service's mode inside onSuccess
        // still sees the previous value.
        service.mode.set(if (result) {
            1
        } else {
            0
        })
        service.doAfterSetBasicMode(
                context,
                if (result) {
                    1
                } else {
                    0
                })
    }

    override fun onError(err: ErrorResult) {
        Log.e("SimpleModeService", "pull basic mode setting fail ${err.displayMsg}")
        callback.onError(err)
    }
}
