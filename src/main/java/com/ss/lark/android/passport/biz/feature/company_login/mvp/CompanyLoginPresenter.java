/*
 * Implements the company-login presenter. The constructor injects routed step info from the
 * launching Intent and reads the passport config. login starts an identity-provider login through
 * IdpLoginHelper, and the rebuild flag is read back from the step info.
 */
package com.ss.lark.android.passport.biz.feature.company_login.mvp;

import android.content.Intent;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.passport.infra.base.architecture.mvp.BasePresenter;
import com.ss.android.lark.passport.infra.base.network.consistent.entity.IdpLogin;
import com.ss.android.lark.passport.infra.base.router.RouterFieldAnno;
import com.ss.android.lark.passport.infra.base.router.RouterHelper;
import com.ss.android.lark.passport.infra.config.PassportConfigStore;
import com.ss.android.lark.passport.infra.entity.IdpInfo;
import com.ss.android.lark.passport.infra.model.GetPassportConfigData;
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData;
import com.ss.android.lark.passport.signinsdk_api.base.ApiResult;
import com.ss.android.lark.passport.signinsdk_api.base.ResultCallback;
import com.ss.android.lark.passport.signinsdk_api.base.network.bizflow.BizFlowPayload;
import com.ss.lark.android.passport.biz.service.impl.IdpLoginHelper;

public class CompanyLoginPresenter extends BasePresenter implements CompanyLoginContract.Presenter {

    /**
     * Filled by RouterHelper.inject from the Intent and may remain null, which isStartCauseRebuild
     * allows for.
     */
    @RouterFieldAnno
    private CompanyLoginStepInfo stepInfo;

    /**
     * Config bean read from PassportConfigStore once, in the constructor.
     */
    GetPassportConfigData.ConfigBean configBean;

    static {
        Covode.recordClassIndex(183851);
    }

    public CompanyLoginPresenter(Intent intent) {
        RouterHelper.inject(this, intent);
        configBean = PassportConfigStore.INSTANCE.getConfigBean();
    }

    @Override
    public void login(String key, ResultCallback<ApiResult<BaseStepData>> callback) {
        // The IdpInfo carries only the key. Its other string fields are empty, its flag is true
        // and its payload wraps a fresh IdpLogin. The disposable returned by the helper is passed
        // to addDisposable.
        BizFlowPayload payload = BizFlowPayload.create(new IdpLogin());
        addDisposable(IdpLoginHelper.startIdpLoginWithCallback(new IdpInfo("", key, "", "", null, null, true, payload), mContext,
                callback));
    }

    @Override
    public boolean isStartCauseRebuild() {
        // If stepInfo is null, for example because the Intent carried none, this returns false.
        if (stepInfo != null) {
            return stepInfo.startCauseRebuild;
        }
        return false;
    }
}
