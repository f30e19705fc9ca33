package com.ss.android.lark.widget.light.image

/** The tapped image's info under the name the chat pages use. */
typealias ImageClickInfo = com.ss.android.lark.widget.light.listener.ImageClickInfo
