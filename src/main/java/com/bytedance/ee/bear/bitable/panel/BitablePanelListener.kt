package com.bytedance.ee.bear.bitable.panel

/** Hears the row tapped in a panel, by its id; "exit" when the panel is left. */
interface BitablePanelListener {
    fun onItemClick(id: String)
}
