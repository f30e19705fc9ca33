/*
 * Event bus event holding one token in a private field that this class does not expose.
 */
package com.ss.android.lark.calendar.impl.framework.event

import com.ss.android.eventbus.BaseEvent

class DeleteDocEvent(private val deleteDocToken: String) : BaseEvent()
