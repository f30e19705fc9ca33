/*
 * Adds one fastjson-mapped flag, start_cause_rebuild, to the shared step info. A missing key
 * leaves it false.
 */
package com.ss.lark.android.passport.biz.feature.company_login.mvp;

import com.alibaba.fastjson.annotation.JSONField;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.passport.infra.entity.BaseStepInfo;

public class CompanyLoginStepInfo extends BaseStepInfo {
    @JSONField(name = "start_cause_rebuild")
    public boolean startCauseRebuild;

    static {
        Covode.recordClassIndex(183850);
    }
}
