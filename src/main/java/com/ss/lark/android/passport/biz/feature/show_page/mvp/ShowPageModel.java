/*
 * Holds the step info for the screen, which RouterHelper.inject fills from the launching intent in
 * the constructor.
 */
package com.ss.lark.android.passport.biz.feature.show_page.mvp;

import android.content.Intent;

import com.ss.android.lark.passport.infra.base.architecture.mvp.BaseModel;
import com.ss.android.lark.passport.infra.base.router.RouterFieldAnno;
import com.ss.android.lark.passport.infra.base.router.RouterHelper;
import com.ss.lark.android.passport.biz.feature.show_page.ShowPageStepInfo;

public class ShowPageModel extends BaseModel implements ShowPageContract.Model {

    // router fields
    @RouterFieldAnno
    private ShowPageStepInfo stepInfo;

    @Override
    public ShowPageStepInfo getStepInfo() {
        return stepInfo;
    }

    public ShowPageModel(Intent intent) {
        RouterHelper.inject(this, intent);
    }

}
