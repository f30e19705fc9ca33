package com.ss.android.vc.meeting.module

import android.app.Activity
import com.ss.android.vc.meeting.module.base.content.MeetingContentHost

/**
 * The meeting screen's root view control: the view plugins of its modules, each made once, on
 * first ask, with this control as its only argument.
 */
class VcRootViewControl(private val activity: Activity, val rootControl: MeetingModule) : MeetingContentHost {
    private val plugins = HashMap<Class<*>, Any>()

    override fun getActivity(): Activity? = activity.takeUnless { it.isFinishing }

    fun getPluginByClassOrNew(cls: Class<*>, create: Boolean): Any? =
        plugins[cls] ?: if (create) cls.getConstructor(VcRootViewControl::class.java).newInstance(this).also { plugins[cls] = it } else null
}
