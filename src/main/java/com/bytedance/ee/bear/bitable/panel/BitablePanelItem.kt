package com.bytedance.ee.bear.bitable.panel

import java.io.Serializable

/** A row of a base's panel: its id (told back when it is tapped), text, icons and their styles. */
open class BitablePanelItem(var id: String = "", var leftText: String? = null) : Serializable {
    var groupId: String = "0"
    var leftIcon: Icon? = null
    var leftIconStyle: Int? = null
    var leftStyle: Int? = null
    var rightIcon: Icon? = null
    var rightIconStyle: Int? = null
}
