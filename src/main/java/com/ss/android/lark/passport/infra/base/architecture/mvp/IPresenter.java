package com.ss.android.lark.passport.infra.base.architecture.mvp;

public interface IPresenter {
    void create();

    void destroy();
}
