package com.norriren.framework.mvp;

/**
 * The data side of a presenter, created and destroyed by its {@link BasePresenter}.
 */
public interface IModel {

    void create();

    void destroy();
}
