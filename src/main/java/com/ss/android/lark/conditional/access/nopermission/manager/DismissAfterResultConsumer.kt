/*
 * A dismiss-on-event BiConsumer like DialogResultConsumer, but it takes a page and a
 * DialogInterface. It resolves the activity from the page only when the event arrives, instead of
 * holding one.
 */
package com.ss.android.lark.conditional.access.nopermission.manager

import android.content.DialogInterface
import com.ss.android.lark.conditional.access.nopermission.ui.NoPermissionPage
import io.reactivex.functions.BiConsumer

/**
 * 结果返回（成功或出错）后关闭弹框；
 */
internal class DismissAfterResultConsumer<T1, T2>(
    val page: NoPermissionPage,
    val dialog: DialogInterface
) : BiConsumer<T1, T2> {
    @Suppress("UNUSED_PARAMETER")
    fun dismissOnResult(isOk: Boolean?, err: Throwable?) {
        SecurityPolicyDialogActionManager.instance.dismissDialog(page.getActivity(), dialog)
    }

    override fun accept(_t1: T1, _t2: T2) {
        // Both values are ignored, so success, false and error all lead to the same dismissal.
        dismissOnResult(_t1 as Boolean?, _t2 as Throwable?)
    }
}
