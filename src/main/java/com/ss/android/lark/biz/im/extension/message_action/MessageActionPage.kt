package com.ss.android.lark.biz.im.extension.message_action

/**
 * One page of message actions, as a provider supplies it.
 */
interface MessageActionPage
