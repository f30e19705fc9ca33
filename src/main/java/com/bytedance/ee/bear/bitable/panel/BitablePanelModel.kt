package com.bytedance.ee.bear.bitable.panel

import java.io.Serializable

/** What a base's panel shows: its title and rows. */
class BitablePanelModel(val title: String?, val items: List<BitablePanelItem>) : Serializable
