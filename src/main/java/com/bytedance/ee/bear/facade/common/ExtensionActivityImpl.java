/*
 * Holds an activity's ordered list of extensions and passes events out to them. Back, key and
 * touch events go to each extension in list order until one returns true. Configuration changes
 * and activity results go to every extension. It observes the activity's lifecycle and empties the
 * list on destroy; after that, dispatches reach nothing and findExtension returns null.
 */
package com.bytedance.ee.bear.facade.common;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.ee.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class ExtensionActivityImpl implements LifecycleObserver, ActivityExtensionContainer {

    /**
     * Insertion order is dispatch order, and addExtension keeps entries unique by equals.
     */
    private final List<FragmentExtension> extensions = new ArrayList<>();

    public ExtensionActivityImpl(AppCompatActivity activity, final List<FragmentExtension> initialExtensions) {
        // This registration is what ties the clearing in onDestroy to the activity's own
        // destruction.
        activity.getLifecycle().addObserver(this);

        // A null initial list leaves the container empty.
        if (initialExtensions != null) {
            this.extensions.addAll(initialExtensions);
        }
    }

    public boolean dispatchBackPressed() {
        for (FragmentExtension extension : extensions) {
            if (extension.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public List<FragmentExtension> getExtensions() {
        return extensions;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        Logger.i("DelegateActivityImpl", "onDestroy");
        extensions.clear();
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        for (FragmentExtension extension : extensions) {
            if (extension.onKeyEvent(event)) {
                return true;
            }
        }
        return false;
    }

    public boolean removeExtension(FragmentExtension extension) {
        // Removes the first equal entry and returns false if there was none.
        return extensions.remove(extension);
    }

    @Override
    public <T> T findExtension(final Class<T> extension) {
        for (FragmentExtension currentExtension : extensions) {
            // Subtypes match too, and the first match in list order wins. For example, asking for
            // FragmentExtension returns the first entry, whatever its class.
            if (extension.isAssignableFrom(currentExtension.getClass())) {
                return extension.cast(currentExtension);
            }
        }
        return null;
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        for (FragmentExtension extension : extensions) {
            if (extension.onTouchEvent(event)) {
                return true;
            }
        }
        return false;
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        for (FragmentExtension extension : extensions) {
            extension.onConfigurationChanged(newConfig);
        }
    }

    public void addExtension(FragmentExtension e) {
        // A repeated add is ignored, so an extension keeps its first position in dispatch order.
        if (!extensions.contains(e)) {
            extensions.add(e);
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (FragmentExtension extension : extensions) {
            extension.onActivityResult(requestCode, resultCode, data);
        }
    }
}
