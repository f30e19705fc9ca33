/*
 * Pairs a view interface, whose delegate receives a key and state, with a presenter interface that
 * starts login for a key. The presenter reports login results later through a ResultCallback. Each
 * nested interface records its own coverage index when its constant is first initialised.
 */
package com.ss.lark.android.passport.biz.feature.company_login.mvp;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.passport.infra.base.architecture.mvp.IPresenter;
import com.ss.android.lark.passport.infra.base.architecture.mvp.IView;
import com.ss.android.lark.passport.signinsdk_api.base.BaseStepData;
import com.ss.android.lark.passport.signinsdk_api.base.ApiResult;
import com.ss.android.lark.passport.signinsdk_api.base.ResultCallback;

public class CompanyLoginContract {

    static {
        Covode.recordClassIndex(183865);
    }

    public interface View2 extends IView<View2.Callback2> {
        // initialising this constant records the interface's coverage index
        boolean INDEX_RECORDED = recordIndex();

        static boolean recordIndex() {
            Covode.recordClassIndex(183867);
            return true;
        }

        void onBackPressed();

        void showError();

        void showLoading();

        void hideLoading();

        interface Callback2 extends IView.Delegate {
            // initialising this constant records the interface's coverage index
            boolean INDEX_RECORDED = recordIndex();

            static boolean recordIndex() {
                Covode.recordClassIndex(183868);
                return true;
            }

            /**
             * Hands a result to the view's delegate as two strings, a key and a state.
             */
            void onResult(String key, String state);
        }
    }

    public interface Presenter extends IPresenter {
        // initialising this constant records the interface's coverage index
        boolean INDEX_RECORDED = recordIndex();

        static boolean recordIndex() {
            Covode.recordClassIndex(183866);
            return true;
        }

        /**
         * Starts login for the given key. The outcome arrives later through the callback, not as a
         * return value, so callers must not expect a result on return.
         */
        void login(String key, ResultCallback<ApiResult<BaseStepData>> callback);
        /**
         * Reports whether the step was started because of a rebuild, as recorded in the routed
         * step info.
         */
        boolean isStartCauseRebuild();
    }
}
