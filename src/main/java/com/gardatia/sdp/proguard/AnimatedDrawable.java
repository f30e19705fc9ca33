/*
 * Base Drawable whose subclasses supply a list of ValueAnimators and the drawing code, while it
 * owns a white, filled, anti-aliased Paint and the current bounds. The first start() builds the
 * animators once, attaches any update listener registered for each through putListener, starts
 * them and invalidates, and draw hands the shared Paint to drawContent. stop ends the started
 * animators and strips their update listeners, but the listeners map keeps them, so the next start
 * attaches them again. Bounds changes are copied into a fresh Rect that getWidth and getHeight
 * read.
 */
package com.gardatia.sdp.proguard;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 带动画的Drawable
 *
 */
@SuppressWarnings({"FieldCanBeLocal", "WeakerAccess"})
public abstract class AnimatedDrawable extends Drawable implements Animatable {

    /**
     * 更新绘制属性的监听器
     */
    public HashMap<ValueAnimator, ValueAnimator.AnimatorUpdateListener> listeners = new HashMap<>();

    /**
     * 绘制画笔
     */
    public Paint paint;

    /**
     * 动画是否已创建
     */
    public boolean initialized;
    /**
     * 透明度
     */
    public int alpha = 255;
    /**
     * 绘制尺寸范围
     */
    public Rect bounds = EMPTY_BOUNDS;
    /**
     * 动画启动列表
     */
    public ArrayList<ValueAnimator> animators;

    public AnimatedDrawable() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);//防锯齿
    }

    // The initialized flag lets createAnimators run once per instance; if it returns null the flag
    // is still set, so animators stays null and start returns early on every later call.
    public final void initAnimators() {
        if (!initialized) {
            animators = createAnimators();
            initialized = true;
        }

    }

    /**
     * 创建动画启动器
     *
     * @return List of ValueAnimators
     */
    public abstract ArrayList<ValueAnimator> createAnimators();

    /**
     * 绘制
     * @param canvas 画布
     * @param paint 画笔
     */
    public abstract void drawContent(Canvas canvas, Paint paint);

    // Shared starting value of bounds; setBoundsRect always assigns a new Rect instead of changing
    // this one, so the shared instance stays empty.
    public static final Rect EMPTY_BOUNDS = new Rect();

    public int getHeight() {
        return bounds.height();
    }

    public int getWidth() {
        return bounds.width();
    }

    public final boolean hasStartedAnimator() {
        for (ValueAnimator animator : animators) {
            return animator.isStarted();

        }
        return false;
    }

    public void invalidate() {
        invalidateSelf();
    }

    // Listeners are looked up on each start, so one registered with putListener after a start is
    // only attached on the next start, and animators with no entry run without one. Expects
    // animators to be non-null, which start checks first.
    public final void startAnimators() {
        for (int i = 0; i < animators.size(); i++) {
            ValueAnimator animator = animators.get(i);
            ValueAnimator.AnimatorUpdateListener listener = listeners
                    .get(animator);
            if (listener != null) {
                animator.addUpdateListener(listener);
            }
            animator.start();
        }
    }

    /**
     * 停止动画
     */
    public final void stopAnimators() {
        if (animators != null) {
            for (ValueAnimator animator : animators) {
                if (animator != null && animator.isStarted()) {
                    // Listeners are removed before end() so the final value that end() applies is
                    // not passed to them.
                    animator.removeAllUpdateListeners();
                    animator.end();
                }
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        drawContent(canvas, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public void onBoundsChange(Rect bounds) {
        // The superclass call comes first, then the new edges are copied into bounds, where
        // getWidth and getHeight read them.
        super.onBoundsChange(bounds);
        applyBounds(bounds);
    }

    public void applyBounds(Rect bounds) {
        setBoundsRect(bounds.left, bounds.top, bounds.right, bounds.bottom);
    }

    /**
     * 设置画笔颜色
     * @param color 颜色
     */
    public void setColor2(int color) {
        paint.setColor(color);
    }

    public void putListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        listeners.put(animator, listener);
    }

    public void setBoundsRect(int left, int top, int right, int bottom) {
        bounds = new Rect(left, top, right, bottom);
    }

    @Override
    public boolean isRunning() {
        if (animators == null) {
            return false;
        }
        for (ValueAnimator animator : animators) {
            return animator.isRunning();
        }

        return false;
    }

    @Override
    public void start() {
        initAnimators();
        if (animators == null) {
            return;
        }

        // Calling start while the animators are already started returns without starting them or
        // adding listeners a second time.
        if (hasStartedAnimator()) {
            return;
        }

        startAnimators();
        invalidateSelf();
    }

    @Override
    public void stop() {
        stopAnimators();
    }
}
