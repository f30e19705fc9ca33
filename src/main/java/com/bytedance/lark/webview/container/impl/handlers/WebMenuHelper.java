package com.bytedance.lark.webview.container.impl.handlers;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bytedance.ee.menu.base.MenuConfig;
import com.bytedance.ee.menu.ui.MenuPanel;
import com.ss.android.lark.browser.utils.BrowserKVUtils;
import com.ss.android.lark.kacrc.R;

import java.util.List;

/** The container's own more-menu items (open in browser, favorite, copy link) and the menu itself. */
public final class WebMenuHelper {
    private WebMenuHelper() {
    }

    public static MenuPanel.Item createOpenInBrowserItem(Fragment fragment, String url) {
        return new MenuPanel.Item("open_in_browser", fragment.getString(R.string.web_container_open_in_browser), () -> {
            Context context = fragment.getContext();
            if (context != null && !TextUtils.isEmpty(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                context.startActivity(Intent.createChooser(intent, null));
            }
        });
    }

    /** Keeps the page's url among the user's favorite pages. */
    public static MenuPanel.Item createFavoriteItem(Fragment fragment) {
        return new MenuPanel.Item("favorite", fragment.getString(R.string.web_container_favorite), () -> {
            Context context = fragment.getContext();
            android.view.View view = fragment.getView();
            android.webkit.WebView webView = view == null ? null : findWebView(view);
            if (context != null && webView != null && !TextUtils.isEmpty(webView.getUrl())) {
                BrowserKVUtils.putBoolean("favorite" + webView.getUrl(), true);
                Toast.makeText(context, R.string.web_container_favorite_done, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static MenuPanel.Item createCopyLinkItem(Fragment fragment, String url) {
        return new MenuPanel.Item("copy_link", fragment.getString(R.string.web_container_copy_link), () -> {
            Context context = fragment.getContext();
            if (context == null || TextUtils.isEmpty(url)) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("url", url));
            Toast.makeText(context, R.string.web_container_link_copied, Toast.LENGTH_SHORT).show();
        });
    }

    /** The more menu, headed by the shared url when the header is shown; null without a context. */
    public static Dialog showMoreMenu(Fragment fragment, List<MenuPanel.Item> topItems, List<MenuPanel.Item> extraItems,
            MenuConfig config, boolean showHeader) {
        Context context = fragment.getContext();
        if (context == null) {
            return null;
        }
        String header = showHeader && config != null ? config.getUrl() : null;
        return MenuPanel.create(context, header, topItems, extraItems);
    }

    private static android.webkit.WebView findWebView(android.view.View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.webkit.WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
