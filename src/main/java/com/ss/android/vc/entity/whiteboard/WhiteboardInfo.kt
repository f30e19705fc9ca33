package com.ss.android.vc.entity.whiteboard

/** The whiteboard shared in a meeting. */
class WhiteboardInfo
