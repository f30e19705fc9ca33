package com.bytedance.ee.bear.quoto;

import android.content.Context;

import com.ss.android.lark.kacrc.R;

/** The name of the tenant's edition for a notice ("source" names the feature that asked). */
public final class EditionNameHelper {
    private EditionNameHelper() {
    }

    public static String getEditionName(Context context, String source) {
        return context.getString(R.string.CreationMobile_Activity_Plan_CurrentEdition);
    }
}
