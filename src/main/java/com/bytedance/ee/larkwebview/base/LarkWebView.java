package com.bytedance.ee.larkwebview.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bytedance.ee.lark.infra.foundation.log.LogSafeUtils;
import com.bytedance.ee.larkwebview.monitor.biz.IBizTypeProvider;
import com.bytedance.ee.larkwebview.service.IScrollService;
import com.bytedance.ee.larkwebview.service.listener.OnViewScrollListener;
import com.norriren.framework.apiplugin.BaseApiPlugin;
import com.norriren.framework.apiplugin.LKEvent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's WebView. It follows the app's dark mode, lets its container watch touches without
 * taking them, offers services to the container, and can tell when a loaded page shows nothing.
 */
public class LarkWebView extends WebView implements IBizTypeProvider {
    private static final String TAG = "LarkWebView";
    private final List<View.OnTouchListener> touchListeners = new ArrayList<>();
    private final LarkWebViewServiceManager serviceManager = new LarkWebViewServiceManager();
    private String bizScene = "";
    private final List<BaseApiPlugin> apiPlugins = new ArrayList<>();
    private final List<OnViewScrollListener> scrollListeners = new ArrayList<>();

    {
        serviceManager.registerService(IScrollService.class, new IScrollService() {
            @Override
            public void addScrollListener(OnViewScrollListener listener) {
                if (listener != null && !scrollListeners.contains(listener)) {
                    scrollListeners.add(listener);
                }
            }

            @Override
            public void removeScrollListener(OnViewScrollListener listener) {
                scrollListeners.remove(listener);
            }
        });
    }

    public LarkWebView(Context context) {
        super(context);
    }

    public LarkWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LarkWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The business scene the page is opened for, reported with the page's logs. */
    public void setBizScene(String bizScene) {
        this.bizScene = bizScene;
    }

    public String getBizScene() {
        return bizScene;
    }

    @Override
    public String getBizType() {
        return bizScene;
    }

    /** Scrolls reach the scroll service's listeners; a scroll counts as idle (state 0). */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnViewScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrollChanged(l, t, oldl, oldt);
            listener.onScrollStateChanged(l, t, 0);
        }
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
            int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        for (OnViewScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onOverScrolled(deltaX, deltaY, scrollX, scrollY, scrollX + deltaX, scrollY + deltaY,
                    scrollRangeX, scrollRangeY, isTouchEvent);
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    /** Lets the page reach the plugin (as registerApiPlugin does). */
    public void addPlugin(BaseApiPlugin plugin) {
        registerApiPlugin(plugin);
    }

    /** Renders web content dark or light; call before loadUrl so the first render matches. */
    @SuppressWarnings("deprecation")
    public void setDarkMode(boolean darkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getSettings().setForceDark(darkMode ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
        }
    }

    /** Lets the page call the bridge's @JavascriptInterface methods, as window.<its class name>. */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void addBridge(Object bridge) {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, bridge.getClass().getSimpleName());
    }

    /**
     * Lets the page call the plugin: window.larkApiPlugin.invoke(name, paramsJson, callbackId)
     * reaches the plugins that named the event, on the main thread, and a result comes back through
     * window.larkApiPluginCallback(callbackId, result).
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void registerApiPlugin(BaseApiPlugin plugin) {
        if (apiPlugins.isEmpty()) {
            getSettings().setJavaScriptEnabled(true);
            addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void invoke(String name, String params, String callbackId) {
                    post(() -> dispatchApiEvent(name, params, callbackId));
                }
            }, "larkApiPlugin");
        }
        apiPlugins.add(plugin);
    }

    /** Hands a bridge call to each plugin that named it. */
    public void dispatchApiEvent(String name, String params, String callbackId) {
        JSONObject json;
        try {
            json = params == null ? new JSONObject() : new JSONObject(params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
        LKEvent event = new LKEvent(name, json, result -> evaluateJavascript(
                "window.larkApiPluginCallback && window.larkApiPluginCallback(" + JSONObject.quote(callbackId) + ", "
                        + (result instanceof JSONObject ? result : JSONObject.quote(String.valueOf(result))) + ")", null));
        for (BaseApiPlugin plugin : new ArrayList<>(apiPlugins)) {
            if (plugin.getEvents().contains(name)) {
                plugin.handleEvent(event);
            }
        }
    }

    @Override
    public void destroy() {
        for (BaseApiPlugin plugin : apiPlugins) {
            plugin.onRelease();
        }
        apiPlugins.clear();
        super.destroy();
    }

    public LarkWebViewServiceManager getServiceManager() {
        return serviceManager;
    }

    /** listener sees every touch before the page does; what it returns is ignored. */
    public void addTouchListener(View.OnTouchListener listener) {
        if (!touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    public void removeTouchListener(View.OnTouchListener listener) {
        touchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        for (View.OnTouchListener listener : new ArrayList<>(touchListeners)) {
            listener.onTouch(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Draws the page small and returns true, with a log line, when every pixel has one color:
     * the page loaded but shows nothing.
     */
    public boolean checkWhiteScreen() {
        if (getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth() / 8), Math.max(1, getHeight() / 8), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(bitmap.getWidth() / (float) getWidth(), bitmap.getHeight() / (float) getHeight());
        draw(canvas);
        int first = bitmap.getPixel(0, 0);
        boolean blank = true;
        for (int y = 0; y < bitmap.getHeight() && blank; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != first) {
                    blank = false;
                    break;
                }
            }
        }
        bitmap.recycle();
        Log.i(TAG, "checkWhiteScreen scene=" + bizScene + " blank=" + blank + " url=" + LogSafeUtils.maskUrl(getUrl()));
        return blank;
    }
}
