package com.ss.android.lark.ug

import com.ss.android.lark.ug.dependency.IUGModuleDependency
import com.ss.android.lark.utils.ApiUtils

/**
 * The onboarding (UG) module: its dependency on the app comes from the service registry.
 */
object UGModule {
    /** The passport step the module routed last. */
    @JvmStatic
    var registerRouterKey: String? = null

    @JvmStatic
    fun getInstance(): UGModule = this

    @JvmStatic
    fun getDependency(): IUGModuleDependency = ApiUtils.getApi(IUGModuleDependency::class.java)

    fun getPassportDependency(): IUGModuleDependency.PassportDependency = getDependency().passportDependency

    fun getProfileDependency(): IUGModuleDependency.ProfileDependency = getDependency().profileDependency

    fun getFeedDependency(): IUGModuleDependency.FeedDependency = getDependency().feedDependency
}
