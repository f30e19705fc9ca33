package com.ss.android.lark.conditional.access.nopermission.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ss.android.lark.conditional.access.network.service.ConditionalAccessNetDependency
import com.ss.android.lark.conditional.access.traffic.InternalSecurityAction
import com.ss.android.lark.conditional.access.utils.BaseViewModel
import com.ss.android.lark.security.compliance.infra.log.ScsLogger
import com.ss.android.lark.security.compliance.infra.rx.autoSubscribe
import com.ss.android.lark.security.compliance.infra.rx.io2Main

/** Asks the policy again whether access is allowed now; the answer comes in pingLiveData. */
class NoPermissionViewModel : BaseViewModel() {
    private val net = ConditionalAccessNetDependency()
    private val _pingLiveData = MutableLiveData<Boolean>()
    val pingLiveData: LiveData<Boolean> = _pingLiveData

    fun ping(source: String, action: InternalSecurityAction?) {
        ScsLogger.info("SecurityPolicy_NoPermissionViewModel", "ping from $source, action: $action")
        net.sendNetworkPing().io2Main().autoSubscribe(disposables, { _pingLiveData.value = true }, { _pingLiveData.value = false })
    }
}
