/*
 * Applies title-bar, navigation-color, font-size and action requests to the owning
 * WebContainerFragment, reached through owner.fragment, whose fields hold all the state these
 * methods read and write. Most setters do nothing when fragment.titleBar is null, and many of them
 * set fragment.titleBarDirty before forwarding to the title bar. Navigation colors go through
 * setNavBackgroundColor and setNavForegroundColor. These two skip META requests after a JSAPI
 * background color, record the source, then run each callback registered by
 * addNavColorChangedCallback. Item insertion fills two fragment lists, only one of them sorted by
 * order, and the font-size overlay applies the chosen index to the web view and stores it in
 * UserSP.
 */
package com.bytedance.lark.webview.container.impl;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.menu.base.ShareMenu;
import com.jaeger.library.StatusBarUtil;
import com.norriren.component.universe_design.color.UDColorUtils;
import com.norriren.component.universe_design.icon.UDIconUtils;
import com.norriren.component.universe_design.util.DarkModeUtils;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.ss.android.lark.openapi.move.IWebContainerContract;
import com.ss.android.lark.openapi.move.TitleBarItem;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.LarkContext;
import com.ss.android.lark.widget.fontsize.FontSizeSettingView;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.suite.lark.component.logger.trace.ComponentLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class WebContainerTitleBarAdapter implements IWebContainerContract.IWebContainerView.IWebContainerTitleBar {
    /**
     * The owner is set once in the constructor; every method reaches its state through
     * owner.fragment.
     */
    final WebContainerViewAdapter owner;

    static {
        Covode.recordClassIndex(49200);
    }

    /**
     * Sorts ascending by getOrder(). For example, orders 3 and 1 give 2, so the first item sorts
     * after the second, and equal orders give 0.
     */
    private static int compareTitleBarItems(TitleBarItem titleBarItem, TitleBarItem titleBarItem2) {
        return titleBarItem.getOrder() - titleBarItem2.getOrder();
    }

    @Override
    public void setTitleBarLeftVisible(boolean z) {
        // The null guard means a request made before the title bar exists is dropped by this
        // method.
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBarDirty = true;
            this.owner.fragment.titleBar.setLeftVisible(z);
        }
    }

    @Override
    public void setTitleBarLeftClickListener(OnSingleClickListener listener) {
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBarDirty = true;
            this.owner.fragment.titleBar.setLeftClickListener(listener);
        }
    }

    @Override
    public void setTitleBarBackgroundColor(int i) {
        if (this.owner.fragment.titleBar != null) {
            // Recoloring the status bar needs a live activity, so a null, finishing or destroyed
            // activity ends the call before any title-bar change.
            FragmentActivity realActivity = this.owner.fragment.getRealActivity();
            if (realActivity == null || realActivity.isFinishing() || realActivity.isDestroyed()) {
                ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "2818");
                Log.e("WebContainerFragment", "setBackgroundColor getRealActivity is null，return");
                return;
            }
            // In tab mode the status bar is left alone and only the title bar is recolored.
            if (!this.owner.fragment.isTabMode()) {
                StatusBarUtil.setColorNoTranslucent(realActivity, i);
            }
            // This path sets navColorSet rather than titleBarDirty, and it neither changes
            // navColorSource nor runs the color callbacks.
            this.owner.fragment.navColorSet = true;
            this.owner.fragment.titleBar.setBackgroundColor(i);
            this.owner.fragment.titleBar.setTransparent(false);
            // One selector colors the left text, the right text and the more-icon tint, and the
            // same resource id tints the close icon below.
            ColorStateList colorStateList = this.owner.fragment.getResources().getColorStateList(R.color.white_back_text_selector);
            this.owner.fragment.titleBar.setTitleColor(this.owner.fragment.getResources().getColor(R.color.lkui_N00));
            this.owner.fragment.titleBar.setLeftTextColor(colorStateList);
            this.owner.fragment.titleBar.setRightTextColor(colorStateList);
            // -1 is the int value of Color.WHITE, so an opaque white background gets the black
            // back selector and any other color gets the white one.
            if (i == -1) {
                this.owner.fragment.titleBar.setLeftImageResource(R.drawable.titlebar_back_black_bg_selector);
            } else {
                this.owner.fragment.titleBar.setLeftImageResource(R.drawable.titlebar_back_white_bg_selector);
            }
            if (this.owner.fragment.titleRightView != null) {
                this.owner.fragment.titleRightView.setMoreDrawableResource(R.drawable.web_titlebar_more);
                this.owner.fragment.titleRightView.setImageTintList(colorStateList);
            }
            this.owner.fragment.closeIcon = UDIconUtils.getIconDrawable(this.owner.fragment.getContext(), R.drawable.ud_icon_close_outlined, UDColorUtils.getColor(this.owner.fragment.getContext(), R.color.white_back_text_selector));
            this.owner.fragment.titleBar.setCloseDrawable(this.owner.fragment.closeIcon);
        }
    }

    @Override
    public void setTitleBarBackgroundDrawable(Drawable drawable) {
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBarDirty = true;
            this.owner.fragment.titleBar.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void setTitleBarRightDrawable(Drawable drawable) {
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBarDirty = true;
            this.owner.fragment.titleBar.setCloseDrawable(drawable);
        }
    }

    @Override
    public void setTitleBarRightClickListener(OnSingleClickListener listener) {
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBarDirty = true;
            this.owner.fragment.titleBar.setRightClickListener(listener);
        }
    }

    @Override
    public void setTitleBarAndStatusVisible(boolean z) {
        // Fullscreen is applied first, which is skipped without a title bar, but fullscreenFlag is
        // recorded either way.
        setTitleBarFullscreen(z);
        this.owner.fragment.fullscreenFlag = z;
    }

    @Override
    public void setTitleBarFullscreen(boolean z) {
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBarDirty = true;
            this.owner.fragment.titleBar.setFullscreen(z);
        }
    }

    @Override
    public void setTitleBarRightAlpha(int i) {
        // Alpha changes do not set titleBarDirty.
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBar.setRightAlpha(i);
        }
    }

    @Override
    public void setTitleBarSubtitle(String str) {
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBarDirty = true;
            this.owner.fragment.titleBar.setSubtitle(str);
        }
    }

    @Override
    public void setTitleBarText(String str) {
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBarDirty = true;
            this.owner.fragment.titleBar.setTitle(str);
        }
    }

    @Override
    public void setTitleBarColor(int i) {
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBarDirty = true;
            this.owner.fragment.titleBar.setLeftImageResource(i);
        }
    }

    @Override
    public void restoreNavBackgroundColor() {
        ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "2891");
        Log.i("WebContainerFragment", "SetNavColor restoreBackgroundColor");
        // The DEFAULT source is never blocked by the priority check in setNavBackgroundColor, so a
        // restore replaces even a JSAPI color and resets navColorSource to DEFAULT, as long as a
        // title bar and a live activity exist.
        setNavBackgroundColor(this.owner.fragment.getResources().getColor(R.color.lkui_transparent), IWebContainerContract.IWebContainerView.SetNavColorSource.DEFAULT);
    }

    @Override
    public void setNavBackgroundColor(int i, IWebContainerContract.IWebContainerView.SetNavColorSource setNavColorSource) {
        String message = "SetNavColor titlebar setBackgroundColorV2 color=" + i + " source=" + setNavColorSource;
        ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "2856");
        Log.i("WebContainerFragment", message);
        if (this.owner.fragment.titleBar == null) {
            ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "2858");
            Log.i("WebContainerFragment", "titlebar setBackgroundColorV2 mWebTitleBar null just return");
            return;
        }
        // Priority rule: once a JSAPI call has set the background, META requests are ignored.
        // Every other pair is applied, for example META after META or DEFAULT after JSAPI.
        if (this.owner.fragment.navColorSource == IWebContainerContract.IWebContainerView.SetNavColorSource.JSAPI
                && setNavColorSource == IWebContainerContract.IWebContainerView.SetNavColorSource.META) {
            ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "2864");
            Log.i("WebContainerFragment", "SetNavColor titleBar setBackgroundColorV2 return cause by priority");
            return;
        }
        FragmentActivity realActivity = this.owner.fragment.getRealActivity();
        if (realActivity == null || realActivity.isFinishing() || realActivity.isDestroyed()) {
            ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "2869");
            Log.e("WebContainerFragment", "setBackgroundColorV2 getRealActivity is null，return");
            return;
        }
        if (!this.owner.fragment.isTabMode()) {
            StatusBarUtil.setColorNoTranslucent(realActivity, i);
        }
        this.owner.fragment.titleBar.setBackgroundColor(i);
        this.owner.fragment.titleBar.setTransparent(false);
        // The source is recorded only after the color has been applied, so any early return leaves
        // the previous source in place.
        this.owner.fragment.navColorSource = setNavColorSource;
        // The callbacks run after navColorSource is updated, so a callback that reads it sees the
        // new value.
        notifyNavigationColorChanged();
    }

    @Override
    public void setMoreButtonEnabled(boolean z) {
        if (this.owner.fragment.titleRightView != null) {
            this.owner.fragment.titleRightView.setMoreEnabled(z);
        }
    }

    @Override
    public void setTitleBarOptionEnabled(boolean enabled) {
        // The flag is stored before the refresh is triggered, so the refresh runs after the new
        // value is in place.
        this.owner.fragment.titleBarOptionEnabled = enabled;
        this.owner.fragment.refreshTitleBarOption();
    }

    @Override
    public Boolean isNavColorLight() {
        // Reports the flag that setNavForegroundColor writes: true after a light foreground, false
        // after a dark one.
        return this.owner.fragment.navForegroundLight;
    }

    @Override
    public void setTitleBarShadow(boolean z) {
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBar.setShadowVisible(z);
        }
    }

    @Override
    public void setTitleBarAnimated(boolean z) {
        // The shadow is shown exactly when the bar is animated, and titleBarAnimated is stored
        // even when no title bar exists.
        setTitleBarShadow(z);
        this.owner.fragment.titleBarAnimated = z;
    }

    @Override
    public void setTitleBarHidden(boolean z) {
        // The same value controls left-button visibility and is stored in titleBarLeftVisible even
        // when the title bar is null.
        setTitleBarLeftVisible(z);
        this.owner.fragment.titleBarLeftVisible = z;
    }

    private void hideFontSizeView(View view) {
        // Tapping the overlay hides it and removes its click listener, so a hidden overlay holds
        // no stale handler until showFontSizeSettings sets one again.
        this.owner.fragment.loadingAnchorView.setVisibility(View.GONE);
        this.owner.fragment.loadingAnchorView.setOnClickListener(null);
    }

    @Override
    public void showFontSizeSettings() {
        // ViewStub.inflate replaces the stub in the view hierarchy, so the stub is found only on
        // the first call. Later calls reuse the view already kept in loadingAnchorView.
        ViewStub viewStub = (ViewStub) this.owner.fragment.rootView.findViewById(R.id.web_adjust_font_size_stub);
        if (viewStub != null) {
            this.owner.fragment.loadingAnchorView = viewStub.inflate();
        }
        if (this.owner.fragment.loadingAnchorView != null) {
            this.owner.fragment.loadingAnchorView.setVisibility(View.VISIBLE);
            this.owner.fragment.loadingAnchorView.setOnClickListener(view -> hideFontSizeView(view));
            FontSizeSettingView fontSizeSettingView = (FontSizeSettingView) this.owner.fragment.loadingAnchorView.findViewById(R.id.web_font_size_setting_view);
            // The slider opens on the stored index, so it matches the zoom currently applied.
            fontSizeSettingView.setDefaultPosition(this.owner.fragment.fontSizeIndex);
            fontSizeSettingView.setChangeCallbackListener(position -> onFontSizeSelected(position));
        }
    }

    private void onFontSizeSelected(int i) {
        String message = "select--position" + i;
        ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "3201");
        Log.i("WebContainerFragment", message);
        this.owner.fragment.fontSizeIndex = i;
        // The index picks a percentage from fontSizeValues for WebSettings.setTextZoom. The index
        // must lie within that array, or an ArrayIndexOutOfBoundsException is thrown before
        // anything is saved.
        this.owner.fragment.webView.getSettings().setTextZoom(this.owner.fragment.fontSizeValues[this.owner.fragment.fontSizeIndex]);
        // What is persisted is the index, not the zoom percentage, so it is only meaningful
        // against the same fontSizeValues array.
        UserSP.getInstance().putInt("key_font_size_settings", this.owner.fragment.fontSizeIndex);
    }

    @Override
    public void setTitleBarVisible(boolean z) {
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBar.setVisible(z);
        }
        // The margin changes only when a title bar or an extension exists: 44 dp when visible and
        // 0 dp when hidden. With neither present, the call only logs.
        if (this.owner.fragment.titleBar == null && this.owner.fragment.titleBarExtension == null) {
            ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "2982");
            Log.e("WebContainerFragment", "mWebTitleBar == null && mTitleBarExtension == null");
        } else if (z) {
            this.owner.setTopMargin(44.0f);
        } else {
            this.owner.setTopMargin(0.0f);
        }
    }

    @Override
    public boolean isTitleBarVisible() {
        // Returns false whenever the title bar has not been created.
        return this.owner.fragment.titleBar != null && this.owner.fragment.titleBar.isVisible();
    }

    @Override
    public void setNavForegroundColor(boolean z, IWebContainerContract.IWebContainerView.SetNavColorSource setNavColorSource) {
        String message = "SetNavColor setForegroundColor isFgColorLight=" + z + " source=" + setNavColorSource;
        ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "2903");
        Log.i("WebContainerFragment", message);
        if (this.owner.fragment.titleBar == null || this.owner.fragment.getContext() == null) {
            ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "2906");
            Log.i("WebContainerFragment", "titlebar setForegroundColor mWebTitleBar null or context null just return");
            return;
        }
        // Priority is checked against navColorSource, the background source, while this method
        // records navForegroundSource. So after a JSAPI background color, META foreground requests
        // are ignored too.
        if (this.owner.fragment.navColorSource == IWebContainerContract.IWebContainerView.SetNavColorSource.JSAPI
                && setNavColorSource == IWebContainerContract.IWebContainerView.SetNavColorSource.META) {
            ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "2912");
            Log.i("WebContainerFragment", "SetNavColor titleBar setForegroundColor return cause by priority");
            return;
        }
        // i becomes the close-icon tint, and both branches replace the black starting value.
        int i = Color.BLACK;
        ColorStateList colorStateList = null;
        // A light foreground uses white title text and white icons, and a dark one uses black
        // title text and dark icons. Each branch also records which case is active in
        // navForegroundLight.
        if (z) {
            colorStateList = this.owner.fragment.getResources().getColorStateList(R.color.back_text_selector_light);
            this.owner.fragment.titleBar.setTitleColor(Color.WHITE);
            if (this.owner.fragment.titleRightView != null) {
                this.owner.fragment.titleRightView.setMoreDrawableResource(R.drawable.web_titlebar_more_white_normal);
            }
            this.owner.fragment.titleBar.setLeftImageResource(R.drawable.titlebar_back_white_bg_selector);
            i = Color.parseColor("#E8E8E8");
            this.owner.fragment.navForegroundLight = true;
        } else {
            colorStateList = this.owner.fragment.getResources().getColorStateList(R.color.back_text_selector_dark);
            this.owner.fragment.titleBar.setTitleColor(Color.BLACK);
            if (this.owner.fragment.titleRightView != null) {
                this.owner.fragment.titleRightView.setMoreDrawableResource(R.drawable.web_titlebar_more_normal);
            }
            this.owner.fragment.titleBar.setLeftImageResource(R.drawable.titlebar_back_pure_black_bg_selector);
            i = Color.parseColor("#2B2F36");
            this.owner.fragment.navForegroundLight = false;
        }
        this.owner.fragment.titleBar.setLeftTextColor(colorStateList);
        this.owner.fragment.titleBar.setRightTextColor(colorStateList);
        // The close icon is rebuilt on each call with the tint chosen above.
        this.owner.fragment.titleBar.setCloseDrawable(UDIconUtils.getIconDrawable(this.owner.fragment.getContext(), R.drawable.ud_icon_close_outlined, i));
        this.owner.fragment.navForegroundSource = setNavColorSource;
        notifyNavigationColorChanged();
    }

    private void notifyNavigationColorChanged() {
        // This loop iterates an ArrayList, so a callback that adds or removes callbacks while it
        // runs makes the iterator throw ConcurrentModificationException.
        for (Runnable runnable : this.owner.fragment.navColorCallbacks) {
            runnable.run();
        }
    }

    @Override
    public void restoreNavForegroundColor() {
        ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "2897");
        Log.i("WebContainerFragment", "SetNavColor restoreForegroudnColor");
        // Dark mode maps to a light foreground and light mode to a dark one. The DEFAULT source
        // passes the priority check whatever source is current.
        setNavForegroundColor(DarkModeUtils.isDarkMode(LarkContext.getApplication()), IWebContainerContract.IWebContainerView.SetNavColorSource.DEFAULT);
    }

    @Override
    public void removeAllActions() {
        if (this.owner.fragment.titleBar != null) {
            this.owner.fragment.titleBar.removeAllActions();
        }
    }

    @Override
    public void setMoreMenu(ShareMenu menu) {
        this.owner.fragment.shareMenuConfig = menu;
    }

    @Override
    public void setDismissCallback(Runnable runnable) {
        this.owner.fragment.dismissCallback = runnable;
    }

    @Override
    public void addTitleBarItem(TitleBarItem titleBarItem) {
        // Any position other than 0 appends to extraTitleBarItems, so this item always goes to the
        // unsorted extra list.
        insertTitleBarItem(titleBarItem, 1);
    }

    // Lets the big-collection hook inspect the list before the element is added.
    public static boolean addMonitored(ArrayList arrayList, Object obj) {
        // ArrayList.add always returns true, so this method's result is always true.
        BigCollectionDetectHook.detect((List) arrayList, null);
        return arrayList.add(obj);
    }

    @Override
    public void insertTitleBarItem(TitleBarItem titleBarItem, int i) {
        // Position 0 puts the item into titleBarItems, which is then re-sorted by order.
        // Collections.sort is stable, so the new item stays ahead of items with the same order.
        // For example, orders [1, 2] plus a new 2 become [new 2, 1, old 2] and then [1, new 2, old
        // 2].
        if (i == 0) {
            this.owner.fragment.titleBarItems.add(0, titleBarItem);
            Collections.sort(this.owner.fragment.titleBarItems, (first, second) -> compareTitleBarItems(first, second));
        } else {
            this.owner.fragment.extraTitleBarItems.add(titleBarItem);
        }
    }

    @Override
    public void clearAllItems() {
        // Only the two item lists are cleared; actions added through addAction stay on the title
        // bar.
        this.owner.fragment.titleBarItems.clear();
        this.owner.fragment.extraTitleBarItems.clear();
    }

    @Override
    public View addAction(IActionTitlebar.Action action) {
        if (this.owner.fragment.titleBar != null) {
            // Returns the view created for the action, or null when no title bar exists yet.
            return this.owner.fragment.titleBar.addAction(action);
        }
        return null;
    }

    @Override
    public void addNavColorChangedCallback(Runnable runnable) {
        // contains uses equals, so registering the same Runnable twice only logs, and each
        // callback runs once per color change.
        if (this.owner.fragment.navColorCallbacks.contains(runnable)) {
            ComponentLogger.setLocation("modules/biz/openplatform/webview-container/webview-container/", "WebContainerFragment$20$1", "2956");
            Log.e("WebContainerFragment", "titlebar setOnNavigationColorChangedCallback duplicate!");
        } else {
            addMonitored(this.owner.fragment.navColorCallbacks, runnable);
        }
    }

    @Override
    public void setTitle(CharSequence charSequence) {
        if (this.owner.fragment.titleBar != null) {
            // Null is forwarded as a null String. Any other CharSequence is flattened with
            // toString, which drops any spans.
            if (charSequence == null) {
                this.owner.fragment.setTitleText((String) null);
            } else {
                this.owner.fragment.setTitleText(charSequence.toString());
            }
        }
    }

    @Override
    public void setTitleBarKeepShowing(boolean z) {
        if (this.owner.fragment.titleBar != null) {
            // The flag is stored only while a title bar exists.
            this.owner.fragment.titleBarKeepShowing = z;
        }
    }

    @Override
    public boolean hasNavigationBack() {
        // Returns true only when navigationBackEnabled is set and the title bar's back button is
        // visible.
        return this.owner.fragment.navigationBackEnabled && this.owner.fragment.titleBar.isBackVisible();
    }

    WebContainerTitleBarAdapter(WebContainerViewAdapter webContainerFragment) {
        // Created by WebContainerViewAdapter.getTitleBar, which keeps and reuses a single
        // instance.
        this.owner = webContainerFragment;
    }
}
