package com.bytedance.ee.bear.list.common

import com.bytedance.ee.bear.contract.DocEventHost
import org.koin.java.KoinJavaComponent

/** Sends the docs list pages' events. */
object ListReporter {
    @JvmStatic
    fun report(params: ClickEventParams) {
        KoinJavaComponent.get<DocEventHost>(DocEventHost::class.java).reportEvent(
            params.event,
            mapOf(
                "module" to params.module,
                "sub_module" to params.subModule,
                "click" to params.click,
                "target" to params.target,
                "current_tab" to params.currentTab
            )
        )
    }

    @JvmStatic
    fun reportView(event: String, module: String, params: Map<String, Any>) {
        KoinJavaComponent.get<DocEventHost>(DocEventHost::class.java).reportEvent(event, params + ("module" to module))
    }
}
