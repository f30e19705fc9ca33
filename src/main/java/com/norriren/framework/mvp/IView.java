package com.norriren.framework.mvp;

/**
 * The view side of a presenter: it is created and destroyed by its {@link BasePresenter}, and
 * reports user actions to the delegate the presenter hands it.
 */
public interface IView<D extends IView.IViewDelegate> {

    void create();

    void destroy();

    void setViewDelegate(IViewDelegate delegate);

    /**
     * What the view calls back into; each view declares its own sub-interface.
     */
    interface IViewDelegate {
    }
}
