package com.ss.android.lark.widget.light.model

/** The thread cells' name for the tapped-image info. */
typealias ImageClickInfo = com.ss.android.lark.widget.light.listener.ImageClickInfo
