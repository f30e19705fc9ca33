package com.bytedance.ee.bear.bitable.panel

/** What showBitablePanel tells its caller: the row picked, or that the panel was left. */
interface BitablePanelCallback {
    fun onItemSelected(id: String)

    fun onExit()
}
