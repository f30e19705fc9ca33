package com.suite.lark.platform.component.widget_biz_userstatus

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The row beside a user's name that shows their status (busy, on leave, ...). */
class UserStatusLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
