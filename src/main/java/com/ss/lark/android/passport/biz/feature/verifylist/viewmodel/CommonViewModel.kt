package com.ss.lark.android.passport.biz.feature.verifylist.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.ss.android.lark.opmonitor.model.OPMonitorCode
import com.ss.android.lark.passport.infra.monitor.OPMonitorHelper
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.lark.android.passport.biz.feature.verifylist.entity.VerifyListStepInfo
import com.ss.lark.android.passport.biz.feature.verifylist.repository.VerifyListRepository
import kotlinx.coroutines.flow.MutableStateFlow

/** What the verify-list page and its method pages share: the step's repository. */
class CommonViewModel : ViewModel() {
    val repo = MutableStateFlow<Any?>(null)

    fun init(method: String?, stepInfo: VerifyListStepInfo, uniContext: UniContext?, bizFlow: BizFlowPayload?) {
        repo.value = VerifyListRepository(stepInfo, method, uniContext, bizFlow)
    }

    fun monitorCancel(code: OPMonitorCode) =
        OPMonitorHelper.reportEnd(code, (repo.value as? VerifyListRepository)?.uniContext)
}

/** Makes the page's VerifyViewModel over the shared CommonViewModel. */
class CommonViewModelFactory(private val common: CommonViewModel) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = VerifyViewModel(common) as T
}
