package com.ss.android.lark.calendar.dependency

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bytedance.ee.bear.doccomponent.api.DocComponentClient
import com.bytedance.ee.bear.facade.common.ExtensionActivityImpl

/** The docs module as the calendar embeds it (meeting notes). */
interface CcmDependency {
    fun buildExtensionActivityImpl(activity: AppCompatActivity): ExtensionActivityImpl

    /** The doc at docUrl as a fragment of the calendar's page; null when it cannot be opened. */
    fun createDocComponentFragment(activity: AppCompatActivity, docUrl: String, client: DocComponentClient): Fragment?
}
