package com.ss.android.lark.passport.infra.base.architecture.mvp;

import com.ss.android.lark.passport.signinsdk_api.base.RequestHandle;
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Joins a passport page's model and view in the flow's context. The view's delegate is what
 * createDelegate, getViewListener or an overriding getView gives, in that order.
 */
public abstract class BasePresenter implements IPresenter {
    private final IModel model;
    private final IView view;
    protected UniContext mUniContext;
    /** The flow's context, under the name the presenters that call the network use. */
    protected UniContext mContext;
    private final List<RequestHandle> disposables = new ArrayList<>();

    public BasePresenter() {
        this(null, null, null);
    }

    public BasePresenter(IModel model, IView view, UniContext uniContext) {
        this.model = model;
        this.view = view;
        this.mUniContext = uniContext;
        this.mContext = uniContext;
    }

    public Object getModel() {
        return model;
    }

    /** The view; a presenter may give its view delegate here instead. */
    public Object getView() {
        return view;
    }

    public IView getAttachedView() {
        return view;
    }

    protected IView.Delegate createDelegate() {
        return null;
    }

    public IView.IViewListener getViewListener() {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void create() {
        if (model instanceof BaseModel) {
            ((BaseModel) model).setUniContext(mUniContext);
        }
        if (model != null) {
            model.create();
        }
        if (view != null) {
            view.setUniContext(mUniContext);
            Object delegate = createDelegate();
            if (delegate == null) {
                delegate = getViewListener();
            }
            if (delegate == null && getView() != view) {
                delegate = getView();
            }
            if (delegate != null) {
                view.setDelegate(delegate);
            }
            view.create();
        }
    }

    public void start() {
        create();
    }

    @Override
    public void destroy() {
        for (RequestHandle handle : disposables) {
            handle.cancel();
        }
        disposables.clear();
        if (view != null) {
            view.destroy();
        }
        if (model != null) {
            model.destroy();
        }
    }

    protected void addDisposable(RequestHandle handle) {
        if (handle != null) {
            disposables.add(handle);
        }
    }
}
