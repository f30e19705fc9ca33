package com.ss.android.lark.integrator.calendar

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.ee.bear.doccomponent.DocComponentFragment
import com.bytedance.ee.bear.doccomponent.api.DocComponentClient
import com.bytedance.ee.bear.facade.common.ExtensionActivityImpl
import com.ss.android.lark.calendar.dependency.CalendarRouter
import com.ss.android.lark.calendar.dependency.CcmDependency
import com.ss.android.lark.calendar.dependency.ICalDependency

/** The app's side of the calendar module (ICalDependency in the service registry). */
class CalendarDependency : ICalDependency {
    private val router = CalendarRouter()

    override fun appRouter(): CalendarRouter = router

    private val ccm = object : CcmDependency {
        override fun buildExtensionActivityImpl(activity: AppCompatActivity) = ExtensionActivityImpl(activity, emptyList())

        override fun createDocComponentFragment(activity: AppCompatActivity, docUrl: String, client: DocComponentClient) =
            DocComponentFragment.newInstance(docUrl, client)
    }

    override fun ccmDependency(): CcmDependency = ccm
}
