package com.ss.android.lark.keyboard.event

/** Tells the parts of a page when its keyboard or input panel opens or closes; a page without an input has none. */
class KeyboardEventCenter
