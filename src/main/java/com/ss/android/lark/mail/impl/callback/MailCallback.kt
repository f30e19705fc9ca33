package com.ss.android.lark.mail.impl.callback

import com.norriren.framework.callback.IGetDataCallback

/** The answer of a mail service call, on the main thread. */
interface MailCallback<T> : IGetDataCallback<T>
