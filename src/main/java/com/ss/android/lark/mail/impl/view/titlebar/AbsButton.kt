package com.ss.android.lark.mail.impl.view.titlebar

import android.view.View

/** A button of a mail page's title bar, over its view. */
open class AbsButton(val view: View?)
