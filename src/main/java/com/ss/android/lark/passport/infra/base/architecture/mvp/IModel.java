package com.ss.android.lark.passport.infra.base.architecture.mvp;

/** A passport page's data, created and destroyed by its presenter. */
public interface IModel {
    void create();

    void destroy();
}
