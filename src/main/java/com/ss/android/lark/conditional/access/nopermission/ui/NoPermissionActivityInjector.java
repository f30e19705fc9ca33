package com.ss.android.lark.conditional.access.nopermission.ui;

public interface NoPermissionActivityInjector {
    void inject(NoPermissionActivity activity);
}
