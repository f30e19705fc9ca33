package com.bytedance.ee.bear.bitable.card.viewmodel

/** Hears the record card's page. */
interface RecordPageLifecycleListener {
    fun onRecordFirstRender()
}
