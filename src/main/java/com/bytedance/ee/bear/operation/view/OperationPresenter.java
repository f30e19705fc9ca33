/*
 * Presenter that binds an OperationModel to an OperationView and stores an operation key. create
 * and destroy only defer to BasePresenter. The view delegate comes from createDelegate, which
 * returns null unless a subclass overrides it.
 */
package com.bytedance.ee.bear.operation.view;

import com.bytedance.covode.number.Covode;
import com.norriren.framework.mvp.BasePresenter;
import com.norriren.framework.mvp.IView;

public class OperationPresenter extends BasePresenter {

    private final String operationKey;

    static {
        Covode.recordClassIndex(26731);
    }

    public OperationPresenter(OperationModel model, OperationView view, String operationKey) {
        super(model, view);
        this.operationKey = operationKey;
    }

    @Override
    public void create() {
        super.create();
    }

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return createDelegate();
    }

    /**
     * createViewDelegate forwards here, so a subclass supplies the delegate by overriding this one
     * method.
     */
    protected OperationView.OperationViewDelegate createDelegate() {
        return null;
    }

    @Override
    public void destroy() {
        super.destroy();
    }
}
