package com.bytedance.ee.bear.integrator.clipboard.impl;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.suite.lark.emm.impl.clipboard.guard.ClipboardGuard;

import kotlin.jvm.functions.Function0;

/**
 * A text-selection action mode whose menu, each time it is prepared again, hides its protected
 * items while the protection check holds.
 */
class ActionModeWrapper extends ActionMode {
    private final ActionMode mode;
    private final Function0<Boolean> protectionCheck;

    ActionModeWrapper(ActionMode mode, Function0<Boolean> protectionCheck) {
        this.mode = mode;
        this.protectionCheck = protectionCheck;
    }

    @Override
    public void invalidate() {
        mode.invalidate();
        boolean protect = protectionCheck.invoke();
        Menu menu = mode.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            item.setVisible(!(protect && ClipboardGuard.isProtectedItem(item)));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mode.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        mode.setTitle(resId);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        mode.setSubtitle(subtitle);
    }

    @Override
    public void setSubtitle(int resId) {
        mode.setSubtitle(resId);
    }

    @Override
    public void setCustomView(View view) {
        mode.setCustomView(view);
    }

    @Override
    public void finish() {
        mode.finish();
    }

    @Override
    public Menu getMenu() {
        return mode.getMenu();
    }

    @Override
    public CharSequence getTitle() {
        return mode.getTitle();
    }

    @Override
    public CharSequence getSubtitle() {
        return mode.getSubtitle();
    }

    @Override
    public View getCustomView() {
        return mode.getCustomView();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return mode.getMenuInflater();
    }
}
