package com.ss.lark.android.passport.biz.feature.credential.set.model

import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload
import com.ss.lark.android.passport.biz.feature.credential.set.entity.SetCredentialStepInfo

class SetCredentialInitParams(val bizFlow: BizFlowPayload, val uniContext: UniContext?, val stepInfo: SetCredentialStepInfo)
