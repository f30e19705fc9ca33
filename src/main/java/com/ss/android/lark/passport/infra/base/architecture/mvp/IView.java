package com.ss.android.lark.passport.infra.base.architecture.mvp;

import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext;

/**
 * A passport page's view: its presenter creates and destroys it and hands it the delegate (or
 * listener) it reports the user's actions to, and the flow's context.
 */
public interface IView<T> {
    void create();

    void destroy();

    void setDelegate(T delegate);

    default void setViewListener(T listener) {
        setDelegate(listener);
    }

    default UniContext getUniContext() {
        return null;
    }

    default void setUniContext(UniContext uniContext) {
    }

    /** What a view calls back into, in the presenter style. */
    interface Delegate {
    }

    /** What a view calls back into, in the listener style. */
    interface IViewListener {
    }
}
