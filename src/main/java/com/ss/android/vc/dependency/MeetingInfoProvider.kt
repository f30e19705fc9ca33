package com.ss.android.vc.dependency

import androidx.appcompat.app.AppCompatActivity
import com.bytedance.ee.bear.facade.common.BaseCommonActivity
import com.bytedance.ee.bear.facade.common.ExtensionActivityImpl
import com.ss.android.lark.utils.UIHelper

/** Facts about the host app that the meeting module shows. */
object MeetingInfoProvider {
    interface AppInfoDependency {
        fun getAppName(): String
    }

    /** The docs module, which lends its page extensions to pages that show a document. */
    interface DocsDependency {
        fun getExtensionFactory(): ExtensionFactory
    }

    interface ExtensionFactory {
        fun createActivityExtensions(activity: AppCompatActivity): ExtensionActivityImpl
    }

    private val docs = object : DocsDependency, ExtensionFactory {
        override fun getExtensionFactory(): ExtensionFactory = this

        override fun createActivityExtensions(activity: AppCompatActivity) =
            ExtensionActivityImpl(activity, BaseCommonActivity.createActivityExtensions(activity))
    }

    private val appInfo = object : AppInfoDependency {
        override fun getAppName(): String = UIHelper.getAppName()
    }

    @JvmStatic
    fun getAppInfoDependency(): AppInfoDependency? = appInfo

    @JvmStatic
    fun getDocsDependency(): DocsDependency = docs
}
