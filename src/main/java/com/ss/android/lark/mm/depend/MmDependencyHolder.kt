package com.ss.android.lark.mm.depend

import com.ss.android.lark.utils.ApiUtils

/** The app's side of the minutes module, as the service registry lists it. */
object MmDependencyHolder {
    @JvmStatic
    fun getDependency(): IMmDepend = requireNotNull(ApiUtils.getApi(IMmDepend::class.java))
}
