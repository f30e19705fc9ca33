/*
 * Defines the contract between the loading-toast screen and a page's loading logic. It covers the
 * initial toast content, a suspend call for the optional follow-up content, and the host the
 * screen gives to the logic. It also covers the serializable dependency that travels in the intent
 * and builds the logic from that host.
 */
package com.ss.android.lark.calendar.impl.features.common.widget.globalloadingtoast

import android.graphics.drawable.Drawable
import com.norriren.component.universe_design.toast.UDToast
import com.ss.android.lark.calendar.impl.features.common.propertyconfig.TextRes
import java.io.Serializable

/**
 * @des 需要带该 loading toast 的页面的数据加载逻辑
 */
interface LoadingToastLoadDataLogic {

    /**
     * Shown at once as the persistent loading toast.
     */
    val content: LoadingToastLoadDataLogic.ToastContent

    /**
     * Returning null closes the screen with no follow-up toast.
     */
    suspend fun loadContent(): LoadingToastLoadDataLogic.ToastContent?

    class ToastContent(
        val text: TextRes,
        val drawable: Drawable?,
        val action: ToastAction? = null
    ) {
        class ToastAction(
            val text: TextRes,
            val listener: UDToast.OnActionListener
        )
    }

    /**
     * @des GlobalLoadingToastActivity 提供给 LoadingToastLoadDataLogic 的依赖
     */
    interface Host2 {

        val activity: GlobalLoadingToastActivity

        fun dismiss()

    }

    /**
     * 创建该 DataDependency 后，调用其 [buildLogic] 来构建 DataDependency 所表示的逻辑
     *
     * @des LoadingToastLoadDataLogic 的创建需要对应的 DataDependency（Serializable）
     */
    interface DataDependency : Serializable {

        /**
         * Called once in onCreate, with the screen's host object.
         */
        fun buildLogic(ui: Host2): LoadingToastLoadDataLogic

    }

}
