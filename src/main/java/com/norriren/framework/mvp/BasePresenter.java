package com.norriren.framework.mvp;

/**
 * Joins a model and a view: create() sets the model up, hands the view its delegate and creates
 * the view; destroy() tears them down in the reverse order.
 */
public abstract class BasePresenter<M extends IModel, V extends IView> {

    private final M model;
    private final V view;

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
    }

    public void create() {
        model.create();
        view.setViewDelegate(createViewDelegate());
        view.create();
    }

    public void destroy() {
        view.destroy();
        model.destroy();
    }

    protected abstract IView.IViewDelegate createViewDelegate();

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }
}
