package com.ss.android.lark.emm.api;

import android.content.Context;

/** The device-management (EMM) client, started with the app (registered in the service map). */
public interface IEMMService {
    boolean onApplicationAttachBaseContext(Context context);

    boolean onApplicationCreate(Context context);

    void onInit(Context context, IEMMDependency dependency);

    void onLogin(Context context);

    void onLogout(Context context);
}
