package com.ss.android.lark.biz.im.extension.message_action

/**
 * Marks a provider of message-action pages.
 */
interface PageTypeSource
