/*
 * Declares a single method that takes a Context and a URL string and returns a boolean.
 */
package com.ss.android.lark.alchemy.applink;

import android.content.Context;

public interface IAppLinkApi {
    boolean openAppLink(Context context, String url);
}
