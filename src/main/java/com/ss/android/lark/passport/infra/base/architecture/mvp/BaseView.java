package com.ss.android.lark.passport.infra.base.architecture.mvp;

/** A passport view with the interface's defaults. */
public abstract class BaseView<T> implements IView<T> {
}
