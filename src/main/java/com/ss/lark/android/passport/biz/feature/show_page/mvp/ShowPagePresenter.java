/*
 * On create, the presenter pulls the step info from the model and passes it to the view's
 * showPage. Its view delegate is a DefaultPresenter with no behaviour.
 */
package com.ss.lark.android.passport.biz.feature.show_page.mvp;

import android.app.Activity;

import com.ss.android.lark.passport.infra.base.architecture.mvp.BasePresenter;
import com.ss.android.lark.passport.infra.base.architecture.mvp.IView;
import com.ss.android.lark.passport.infra.base.router.Router;
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext;

public class ShowPagePresenter extends BasePresenter {
    private final Router router;

    protected final Activity activity;

    @Override
    protected IView.Delegate createDelegate() {
        return createPresenter();
    }

    @Override
    public void create() {
        super.create();
        pushStepInfo();

    }

    private void pushStepInfo() {
        ShowPageContract.Model model = (ShowPageContract.Model) getModel();
        // A missing model or view skips rendering silently; a null step info is still passed on
        // and handled by the view.
        if (model == null || getView() == null) return;
        ((ShowPageContract.View2) getView()).showPage(model.getStepInfo());
    }

    /**
     * Protected so a subclass can return its own delegate.
     */
    protected ShowPageContract.View2.Presenter createPresenter() {
        return new DefaultPresenter();
    }

    public ShowPagePresenter(
            Activity activity,
            ShowPageContract.Model model,
            ShowPageContract.View2 view, Router router, UniContext UniContext) {
        super(model, view, UniContext);
        this.router = router;
        this.activity = activity;
    }

    private class DefaultPresenter implements ShowPageContract.View2.Presenter {

    }
}
