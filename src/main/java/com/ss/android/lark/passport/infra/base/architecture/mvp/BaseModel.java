package com.ss.android.lark.passport.infra.base.architecture.mvp;

import com.ss.android.lark.passport.signinsdk_api.base.RequestHandle;
import com.ss.android.lark.passport.signinsdk_api.base.log.UniContext;

import java.util.ArrayList;
import java.util.List;

/** A model whose requests in flight are cancelled when it is destroyed. */
public class BaseModel implements IModel {
    protected UniContext mUniContext;
    private final List<RequestHandle> requests = new ArrayList<>();

    void setUniContext(UniContext uniContext) {
        mUniContext = uniContext;
    }

    /** Keeps a request until the model is destroyed. */
    protected void exec(RequestHandle handle) {
        if (handle != null) {
            requests.add(handle);
        }
    }

    @Override
    public void create() {
    }

    @Override
    public void destroy() {
        for (RequestHandle handle : requests) {
            handle.cancel();
        }
        requests.clear();
    }
}
