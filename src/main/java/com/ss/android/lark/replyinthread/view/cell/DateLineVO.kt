package com.ss.android.lark.replyinthread.view.cell

/** A date line between a thread's messages: the messages below it were sent on the day of time. */
class DateLineVO(val time: Long)
