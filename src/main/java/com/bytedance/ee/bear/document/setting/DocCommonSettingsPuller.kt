/*
 * Builds a pull request to the common-settings endpoint with the scene as its only parameter. It
 * returns the network service's Flowable of the raw result to the caller.
 */
package com.bytedance.ee.bear.document.setting

import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.contract.net.RequestFactory
import com.bytedance.ee.bear.contract.net.SimpleRequestResult
import com.bytedance.ee.util.io.NonProguard
import io.reactivex.Flowable

class DocCommonSettingsPuller(private val netService: NetService) {

    fun pullSettings(params: Params): Flowable<SimpleRequestResult> {
        val request = NetService.PullRequest("/space/api/platform/common_setting/get/")
        request.method(2)
        request.addParam("scene", params.scene)
        return netService.createPuller(RequestFactory()).pull(request)
    }

    /**
     * A null scene is still passed to addParam unchanged.
     */
    class Params(var scene: String?) : NonProguard
}
