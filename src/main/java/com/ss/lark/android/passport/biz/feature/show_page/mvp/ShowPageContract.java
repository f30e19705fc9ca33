/*
 * Defines the MVP contract for the screen: the model supplies one ShowPageStepInfo, the view
 * renders it through showPage, and the presenter delegate declares no methods.
 */
package com.ss.lark.android.passport.biz.feature.show_page.mvp;

import com.ss.android.lark.passport.infra.base.architecture.mvp.IModel;
import com.ss.android.lark.passport.infra.base.architecture.mvp.IView;
import com.ss.lark.android.passport.biz.feature.show_page.ShowPageStepInfo;

public class ShowPageContract {

    public interface Model extends IModel {
        ShowPageStepInfo getStepInfo();
    }

    public interface View2 extends IView<View2.Presenter> {
        void showPage(ShowPageStepInfo stepInfo);

        interface Presenter extends IView.Delegate {
        }
    }
}
