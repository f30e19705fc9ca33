/*
 * A BiConsumer that DialogShowRunnable attaches through doOnEvent. On the Single's success or
 * error, it closes the dialog through the manager and ignores both values.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.app.Activity
import com.norriren.component.universe_design.dialog.UDDialog
import io.reactivex.functions.BiConsumer

/**
 * 设备认证结果返回（成功或出错）后关闭弹框；
 */
internal class DialogResultConsumer<T1, T2>(
    private val activity: Activity,
    private val dialog: UDDialog
) : BiConsumer<T1, T2> {
    @Suppress("UNUSED_PARAMETER")
    fun handleResult(isOk: Boolean?, err: Throwable?) {
        SecurityPolicyDialogActionManager.instance.dismissDialog(activity, dialog)
    }

    override fun accept(_t1: T1, _t2: T2) {
        // doOnEvent passes either a value with a null error or a null value with the error. The
        // casts assume T1 is Boolean and T2 is Throwable.
        handleResult(_t1 as Boolean?, _t2 as Throwable?)
    }
}
