package com.ss.android.lark.chat.chatpreview.dto

/** None of the previewed messages could be found. */
class EmptyResultError : Exception("no messages to preview")

/** The previewed chat could not be found. */
class NoneChatError : Exception("no chat to preview")

/** The chat deletes its messages on a timer, so they are not previewed. */
class EnableOnTimeDelMsgStatusError : Exception("the chat's self-destruct timer is on")

/** Some previewed messages delete themselves on a timer. */
class HasOnTimeDelMsgError : Exception("self-destructing messages")
