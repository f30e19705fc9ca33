package com.ss.android.lark.core.applink;

import android.content.Context;
import android.net.Uri;

import com.bytedance.i18n.claymore.ClaymoreServiceLoader;
import com.ss.android.lark.alchemy.applink.IAppLinkApi;
import com.ss.android.lark.applink.AppLink;
import com.ss.android.lark.applink.AppLinkHandler;
import com.ss.android.lark.applink.api.IAppLinkHandlerExtension;
import com.ss.android.lark.log.Log;

/** Opens an app link with the handler that a module's extension gives for its path. */
public class AppLinkExecutor implements IAppLinkApi {
    private static final String TAG = "AppLinkExecutor";

    @Override
    public boolean openAppLink(Context context, String url) {
        String path = url == null ? null : Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        AppLink appLink = new AppLink(url);
        for (IAppLinkHandlerExtension extension : ClaymoreServiceLoader.loadAll(IAppLinkHandlerExtension.class)) {
            AppLinkHandler handler = extension.getAppLinkHandlers(context).get(path);
            if (handler != null && handler.canOpen(context, appLink) && handler.handle(context, appLink)) {
                return true;
            }
        }
        Log.i(TAG, "no handler for " + path);
        return false;
    }
}
