package com.ss.android.lark.biz.im.api.component

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.ss.android.lark.framework.larkwidget.WidgetHost

/** Where a chat window's components are registered and handled: its page and its widget host. */
class ComponentContext(val activity: FragmentActivity, val fragment: Fragment, val host: WidgetHost)
