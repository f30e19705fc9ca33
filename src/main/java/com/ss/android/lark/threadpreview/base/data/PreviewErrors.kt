package com.ss.android.lark.threadpreview.base.data

/** The thread's root message was recalled. */
class DeleteError : Exception()

/** The user is not in the thread's chat. */
class ForbiddenError : Exception()

/** The thread has no messages to show. */
class EmptyError : Exception()
