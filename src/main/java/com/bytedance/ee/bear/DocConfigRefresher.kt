package com.bytedance.ee.bear

import com.bytedance.ee.log.Logger

/** Runs after each docs configuration change, once the services have taken it. */
class DocConfigRefresher {
    @Volatile
    var refreshCount = 0
        private set

    fun refresh() {
        refreshCount++
        Logger.i("DocConfigRefresher", "docs config refreshed ($refreshCount)")
    }
}
