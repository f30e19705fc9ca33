package com.norriren.component.universe_design.loading;

import android.content.Context;

import com.norriren.component.universe_design.toast.LoadingToast;
import com.norriren.component.universe_design.toast.UDToast;

/**
 * Builds loading toasts: a spinning ring with a text, shown until cancelled.
 */
public final class LoadingToastFactory {

    private LoadingToastFactory() {
    }

    public static LoadingToast create(Context context, int textRes) {
        return UDToast.build(context)
                .setIcon(new LoadingDrawable(context))
                .setText(context.getText(textRes))
                .setDuration(Integer.MAX_VALUE)
                .build();
    }

    /**
     * The same toast as {@link #create}.
     */
    public static LoadingToast loading(Context context, int textRes) {
        return create(context, textRes);
    }
}
