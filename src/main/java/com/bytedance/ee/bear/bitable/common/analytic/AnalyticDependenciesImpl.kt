package com.bytedance.ee.bear.bitable.common.analytic

import com.bytedance.ee.bear.bitable.common.viewmodel.BitableCommonViewModel
import com.bytedance.ee.bear.contract.DocEventHost
import com.bytedance.ee.bear.domain.BearUrl

class AnalyticDependenciesImpl(
    override val docEventHost: DocEventHost,
    override val bearUrl: BearUrl?,
    private val commonViewModel: BitableCommonViewModel
) : AnalyticDependencies {
    override fun currentTableId(): String? = commonViewModel.currentTableId.value

    override fun currentViewId(): String? = commonViewModel.currentViewId.value
}
