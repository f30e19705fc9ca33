package com.bytedance.ee.bear.facade.common.widget;

import android.content.Context;

import com.norriren.component.universe_design.toast.LoadingToast;
import com.norriren.component.universe_design.toast.UDToast;

/** The docs module's toasts: success and failure texts, and one loading toast at a time. */
public final class Toast {
    private static LoadingToast loading;

    private Toast() {
    }

    public static void showSuccessText(Context context, CharSequence text, int duration) {
        UDToast.show(context, text);
    }

    public static void showFailureText(Context context, CharSequence text, int duration) {
        UDToast.show(context, text);
    }

    public static void showFailureText(Context context, CharSequence text) {
        UDToast.show(context, text);
    }

    public static void showFailureText(Context context, int textRes) {
        UDToast.show(context, textRes);
    }

    /** Shows text until cancelLoading, in place of any loading toast already shown. */
    public static synchronized void showLoading(Context context, CharSequence text) {
        cancelLoading();
        loading = UDToast.makeToast(context, text);
        loading.show();
    }

    public static synchronized void cancelLoading() {
        if (loading != null) {
            loading.cancel();
            loading = null;
        }
    }
}
