// Stand-in for the Lynx engine's UI with a native view (com.zenlafen.tasm.behavior.ui), which no
// registry serves: the view is built on first use; the methods templates may call answer through
// the callback with code 0 and their data.
package com.zenlafen.tasm.behavior.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;
import android.content.Context;
import android.graphics.Rect;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.LynxContext;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class LynxUI<T extends View> extends LynxBaseUI {
    private T view;

    protected LynxUI(LynxContext context) {
        super(context);
    }

    protected abstract T createView(Context context);

    public T getView() {
        if (view == null) {
            view = createView(getLynxContext().getContext());
        }
        return view;
    }

    public void innerText(ReadableMap params, Callback callback) {
        StringBuilder text = new StringBuilder();
        collectText(getView(), text);
        callback.invoke(0, text.toString());
    }

    private static void collectText(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }

    public void boundingClientRect(ReadableMap params, Callback callback) {
        int[] location = new int[2];
        getView().getLocationInWindow(location);
        Map<String, Object> rect = new HashMap<>();
        rect.put("left", location[0]);
        rect.put("top", location[1]);
        rect.put("width", getView().getWidth());
        rect.put("height", getView().getHeight());
        callback.invoke(0, rect);
    }

    public void takeScreenshot(ReadableMap params, Callback callback) {
        View target = getView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, target.getWidth()), Math.max(1, target.getHeight()), Bitmap.Config.ARGB_8888);
        target.draw(new Canvas(bitmap));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Map<String, Object> result = new HashMap<>();
        result.put("data", "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP));
        callback.invoke(0, result);
    }

    public void fetchAccessibilityTargets(ReadableMap params, Callback callback) {
        List<String> ids = new ArrayList<>();
        for (LynxBaseUI child : getChildren()) {
            if (child.getIdSelector() != null) {
                ids.add(child.getIdSelector());
            }
        }
        callback.invoke(0, ids);
    }

    public void requestUIInfo(ReadableMap params, Callback callback) {
        Map<String, Object> info = new HashMap<>();
        info.put("id", getIdSelector());
        info.put("width", getWidth());
        info.put("height", getHeight());
        callback.invoke(0, info);
    }

    public void requestAccessibilityFocus(ReadableMap params, Callback callback) {
        getView().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        callback.invoke(0);
    }

    public void scrollIntoView(ReadableMap params) {
        View target = getView();
        target.requestRectangleOnScreen(new Rect(0, 0, target.getWidth(), target.getHeight()), false);
    }
}
