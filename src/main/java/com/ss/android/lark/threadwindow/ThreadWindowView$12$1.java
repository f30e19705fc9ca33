package com.ss.android.lark.threadwindow;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.chat.utils.PhotoUtils;

/**
 * Delegate handed to PhotoUtils.openPhoto. It reads the source text from the view delegate on
 * every call, and isEnabled always returns true.
 */
class ThreadWindowView$12$1 implements PhotoUtils.Delegate {
    final ThreadWindowView$12 threadWindowDependency;

    static {
        Covode.recordClassIndex(159084);
    }

    ThreadWindowView$12$1(ThreadWindowView$12 threadWindowDependency) {
        this.threadWindowDependency = threadWindowDependency;
    }

    @Override // com.ss.android.lark.chat.utils.PhotoUtils.Delegate
    public String getSourceText() {
        return threadWindowDependency.threadWindowView.viewDelegate.getSourceText();
    }

    @Override // com.ss.android.lark.chat.utils.PhotoUtils.Delegate
    public boolean isEnabled() {
        return true;
    }
}
