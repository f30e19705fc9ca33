package com.norriren.component.webapp_api;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.norriren.component.webapp_api.interfaces.IWebApp;
import com.norriren.component.webapp_api.interfaces.IWebTabProxy;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.openplatform_api.keyboard.IKeyboardHeightListener;
import com.ss.android.lark.openplatform_api.keyboard.IKeyboardHeightProvider;

import java.util.ArrayList;
import java.util.List;

/** The web app module without web apps: no tab proxies, a keyboard height watcher, no debug links. */
public class WebAppDefaultImpl implements IWebApp {
    @Override
    public IWebTabProxy getWebTabProxy(Fragment fragment) {
        return null;
    }

    @Override
    public IKeyboardHeightProvider getKeyboardHeightProvider(Activity activity) {
        return new DecorKeyboardHeightProvider(activity);
    }

    @Override
    public void closeDebugConnection(String appId, String sessionId, String debugType, Runnable callback) {
        Log.i("WebAppDefaultImpl", "no debug connection to close for " + appId);
        if (callback != null) {
            callback.run();
        }
    }

    /** The keyboard's height: how far the window's visible frame stops above its bottom. */
    private static class DecorKeyboardHeightProvider implements IKeyboardHeightProvider {
        private final View decor;
        private final List<IKeyboardHeightListener> listeners = new ArrayList<>();
        private final Rect frame = new Rect();
        private int lastHeight = -1;
        private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::onLayout;

        DecorKeyboardHeightProvider(Activity activity) {
            decor = activity.getWindow().getDecorView();
        }

        private void onLayout() {
            decor.getWindowVisibleDisplayFrame(frame);
            int height = Math.max(0, decor.getRootView().getHeight() - frame.bottom);
            if (height != lastHeight) {
                lastHeight = height;
                for (IKeyboardHeightListener listener : new ArrayList<>(listeners)) {
                    listener.onKeyboardHeightChanged(new IKeyboardHeightListener.KeyboardEvent(height));
                }
            }
        }

        @Override
        public void addListener(IKeyboardHeightListener listener) {
            if (listeners.isEmpty()) {
                decor.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
            }
            listeners.add(listener);
        }

        @Override
        public void removeListener(IKeyboardHeightListener listener) {
            listeners.remove(listener);
            if (listeners.isEmpty()) {
                decor.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }

        @Override
        public void reset() {
            lastHeight = -1;
        }
    }
}
