package com.bytedance.ee.lark.infra.sandbox.context;

import android.content.Context;

/** The context of one running mini app: its services are kept per app context. */
public interface IAppContext {
    Context getApplicationContext();
}
