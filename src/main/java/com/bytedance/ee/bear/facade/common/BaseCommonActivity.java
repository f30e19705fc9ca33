/*
 * Activity base that passes back presses, key and touch events, configuration changes and activity
 * results to an ordered list of extensions kept in an ExtensionActivityImpl. The container is
 * created in onBeforeCreate, so that call must happen before any member that uses it. Only
 * onConfigurationChanged checks whether the container exists. When an extension consumes an event,
 * the normal activity handling is skipped; otherwise it runs as usual.
 */
package com.bytedance.ee.bear.facade.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.bytedance.ee.bear.facade.common.extension.ActivityBackPressExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityConfigExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityHeaderExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityKeyboardExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityResultExtension;
import com.bytedance.ee.bear.facade.common.extension.ActivityWindowExtension;
import com.bytedance.ee.bear.facade.common.extension.StatusBarExtension;
import com.bytedance.ee.log.Logger;

import java.util.Arrays;
import java.util.List;

public abstract class BaseCommonActivity extends LifeCycleActivity implements ActivityExtensionContainer {

    /**
     * TAG is set per instance, so log lines show the concrete subclass name.
     */
    private final String TAG = this.getClass().getSimpleName();

    static {
        //使用vectorDrawable
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private ExtensionActivityImpl extensionActivityImpl;

    /**
     * The list order is the dispatch order: the container walks it front to back, so the window
     * extension sees a back press before the back-press extension does. Arrays.asList gives a
     * fixed-size list, but the container copies it, so later adds still work.
     */
    public static List<FragmentExtension> createActivityExtensions(AppCompatActivity activity) {
        return Arrays.asList(
                new ActivityWindowExtension(activity),
                new ActivityHeaderExtension(activity),
                new ActivityResultExtension(activity),
                new ActivityBackPressExtension(activity),
                new ActivityConfigExtension(activity),
                new ActivityKeyboardExtension(activity),
                new StatusBarExtension(activity));
    }

    /**
     * This returns the container's live list, not a copy, so changing it changes dispatch.
     */
    public List<FragmentExtension> getExtensions() {
        return extensionActivityImpl.getExtensions();
    }

    @Override
    public void onBackPressed() {
        // When an extension returns true, the press is swallowed and the default back handling
        // never runs.
        if (extensionActivityImpl.dispatchBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public void addExtension(FragmentExtension e) {
        extensionActivityImpl.addExtension(e);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (extensionActivityImpl.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        try {
            if (extensionActivityImpl.dispatchTouchEvent(event)) {
                return true;
            }
            return super.dispatchTouchEvent(event);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            Logger.e(TAG, e);
            return false;
        }
    }

    @Override
    public <T> T findExtension(Class<T> extension) {
        return extensionActivityImpl.findExtension(extension);
    }

    protected void onBeforeCreate(@Nullable Bundle savedInstanceState) {
        extensionActivityImpl = new ExtensionActivityImpl(this, createActivityExtensions(this));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (extensionActivityImpl != null) {
            extensionActivityImpl.dispatchConfigurationChanged(newConfig);
        }
        // The new orientation is copied into the resources' current configuration before the
        // parent call, so code run by that call reads the updated value.
        getResources().getConfiguration().orientation = newConfig.orientation;
        super.onConfigurationChanged(newConfig);
    }

    public boolean removeExtension(FragmentExtension extension) {
        return extensionActivityImpl.removeExtension(extension);
    }

    public void setStatusBarAndNavigationBarColor(@ColorInt int color) {
        StatusBarExtension extension = findExtension(StatusBarExtension.class);
        // Nothing happens if the status bar extension has been removed.
        if (extension != null) {
            extension.setBarColor(color);
        }
    }

    @Override
    public void setTheme(@StyleRes int resid) {
        super.setTheme(resid);
        // The base context gets the theme too, so anything that resolves attributes through
        // getBaseContext sees the same theme.
        getBaseContext().setTheme(resid);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Extensions receive the result only after the parent handler has processed it.
        extensionActivityImpl.dispatchActivityResult(requestCode, resultCode, data);
    }
}
