/*
 * Abstract lock-screen layout that keeps an opaque token supplied by its constructor and returns
 * it as given. Subclasses must supply dismissal, reaction to an auth result, rechecking, and
 * redrawing from error counts, a lock time and a package name.
 */
package com.gardatia.sandbox.app.applock;

import android.content.Context;
import android.widget.RelativeLayout;

import com.bytedance.covode.number.Covode;

public abstract class BaseLockView extends RelativeLayout {
    Object token;

    static {
        Covode.recordClassIndex(190574);
    }

    abstract void dismissDialog();

    public Object getToken() {
        return token;
    }

    abstract void onAuthResult(boolean flag);

    abstract void reCheckView(boolean flag);

    abstract void refreshViews(int errCount, int lockErrCount, int lockTime, String packageName);

    public BaseLockView(Context context, Object token) {
        super(context);
        this.token = token;
    }
}
