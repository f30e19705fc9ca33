package com.ss.android.lark.base.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.ss.android.lark.base.activity.ActivityAnimationManager;

import java.util.List;

/**
 * Base of the app's screens. It keeps the launch extras, colors the status and navigation bars,
 * plays the screen's enter transition when it starts and its exit transition when it finishes,
 * closes the screen on a swipe from the left edge, and gives back presses to the hosted
 * fragments first.
 */
public class BaseFragmentActivity extends TaggedActivity {
    /** The extras the screen was started with, read in onCreate. */
    protected Bundle mBundle;
    /**
     * Cleared by a screen that plays its own exit transition in finish, so the default one is not
     * played over it.
     */
    protected boolean useDefaultAnimation = true;
    private boolean colorStatusBar = true;
    private boolean colorNavigationBar = true;
    private boolean slideEnable = true;
    private float slideDownX = -1;
    private float slideDownY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = getIntent() != null ? getIntent().getExtras() : null;
        if (colorStatusBar) {
            setStatusBarColor(Color.WHITE);
        }
        if (colorNavigationBar) {
            getWindow().setNavigationBarColor(Color.WHITE);
        }
    }

    /** Called before super.onCreate: the status bar keeps the theme's color. */
    public void disableBlackStatusBarBeforeOnCreate() {
        colorStatusBar = false;
    }

    /** Called before super.onCreate: the navigation bar keeps the theme's color. */
    public void disableColorNavigationBarBeforeOnCreate() {
        colorNavigationBar = false;
    }

    /** Colors the status bar; its icons turn dark on a light color and light on a dark one. */
    public void setStatusBarColorResource(int colorRes) {
        setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    /** Colors the status bar (a color value, not a resource) and keeps its icons light. */
    public void setLightTextStatusBar(int color) {
        getWindow().setStatusBarColor(color);
        setStatusBarIconsDark(false);
    }

    private void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
        setStatusBarIconsDark(ColorUtils.calculateLuminance(color) > 0.5);
    }

    private void setStatusBarIconsDark(boolean dark) {
        View decor = getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Whether a swipe from the left edge closes the screen; on by default. */
    public void setSlideEnable(boolean slideEnable) {
        this.slideEnable = slideEnable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (slideEnable) {
            float edge = 24 * getResources().getDisplayMetrics().density;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    slideDownX = event.getX() <= edge ? event.getX() : -1;
                    slideDownY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    float dx = event.getX() - slideDownX;
                    // A mostly horizontal swipe over a third of the width, started at the edge.
                    if (slideDownX >= 0 && dx > getWindow().getDecorView().getWidth() / 3f
                            && Math.abs(event.getY() - slideDownY) < dx) {
                        slideDownX = -1;
                        onBackPressed();
                        return true;
                    }
                    slideDownX = -1;
                    break;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Played once the subclass's onCreate has run, so its config may depend on what it set
        // up there. A screen recreated from saved state is already on top and does not animate.
        if (savedInstanceState == null && isDoAnimationWithDefault()) {
            ActivityAnimationManager.doAnimationWithDefault(this, getEnterAnimationConfig(),
                    new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_RIGHT_IN));
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (useDefaultAnimation && isDoAnimationWithDefault()) {
            ActivityAnimationManager.doAnimationWithDefault(this, getExitAnimationConfig(),
                    new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_RIGHT_OUT));
        }
    }

    /** Whether the enter and exit transitions are played; screens that run their own return false. */
    public boolean isDoAnimationWithDefault() {
        return true;
    }

    public ActivityAnimationManager.AnimationConfig getEnterAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_RIGHT_IN);
    }

    public ActivityAnimationManager.AnimationConfig getExitAnimationConfig() {
        return new ActivityAnimationManager.AnimationConfig(ActivityAnimationManager.ANIM_SLIDE_RIGHT_OUT);
    }

    @Override
    public void onBackPressed() {
        // The most recently added visible fragment is asked first.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BaseFragment && fragment.isVisible() && ((BaseFragment) fragment).onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }
}
