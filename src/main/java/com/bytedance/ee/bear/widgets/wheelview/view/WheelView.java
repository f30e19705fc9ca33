package com.bytedance.ee.bear.widgets.wheelview.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.ee.bear.widgets.wheelview.adapter.WheelAdapter;
import com.bytedance.ee.bear.widgets.wheelview.listener.OnItemSelectedListener;
import com.bytedance.ee.bear.widgets.wheelview.listener.WheelGestureListener;
import com.bytedance.ee.bear.widgets.wheelview.model.LabelProvider;
import com.bytedance.ee.bear.widgets.wheelview.timer.FlingTask;
import com.bytedance.ee.bear.widgets.wheelview.timer.WheelHandler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel picker: the adapter's items in a vertical column, the middle one selected. Dragging
 * scrolls it, a fling runs a FlingTask every few milliseconds until it slows down, and it then
 * settles on the nearest item and tells the listener.
 */
public class WheelView extends View {
    /** What moved the wheel before it settles. */
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    private static final int VISIBLE_ITEMS = 5;
    private static final long FLING_PERIOD_MS = 5;
    private final Handler handler = new WheelHandler(this);
    private final GestureDetector gestureDetector;
    private ScheduledExecutorService executor;
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ScheduledFuture<?> flingFuture;
    private ValueAnimator settleAnimator;
    private WheelAdapter<?> adapter;
    private OnItemSelectedListener listener;
    private boolean loop;
    private volatile float totalScrollY;
    private int initPosition;
    private float itemHeight;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 17, getResources().getDisplayMetrics());
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(Color.GRAY);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        itemHeight = textSize * 2.4f;
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean loop) {
        this.loop = loop;
    }

    public boolean isLoop() {
        return loop;
    }

    public void setCurrentItem(int position) {
        initPosition = position;
        totalScrollY = 0;
        invalidate();
    }

    /** The item in the middle of the wheel. */
    public int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return -1;
        }
        int index = initPosition + Math.round(totalScrollY / itemHeight);
        if (loop) {
            return ((index % count) + count) % count;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    public int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    /** How much a fling's velocity drops at each step. */
    public float getResistance() {
        return 20f;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    /** Flings the wheel: a positive velocity moves the items down, towards the first. */
    public void scrollBy(float velocityY) {
        stopFling();
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        flingFuture = executor.scheduleWithFixedDelay(new FlingTask(this, velocityY), 0, FLING_PERIOD_MS,
                TimeUnit.MILLISECONDS);
    }

    public void stopFling() {
        if (flingFuture != null) {
            flingFuture.cancel(true);
            flingFuture = null;
        }
    }

    /** Brings the nearest item to the middle, then tells the listener. */
    public void smoothScroll(ACTION action) {
        stopFling();
        if (settleAnimator != null) {
            settleAnimator.cancel();
        }
        float offset = ((totalScrollY % itemHeight) + itemHeight) % itemHeight;
        float target = totalScrollY + (offset > itemHeight / 2 ? itemHeight - offset : -offset);
        if (!loop) {
            target = Math.max(-initPosition * itemHeight,
                    Math.min((getItemsCount() - 1 - initPosition) * itemHeight, target));
        }
        settleAnimator = ValueAnimator.ofFloat(totalScrollY, target);
        settleAnimator.setDuration(action == ACTION.CLICK ? 100 : 200);
        settleAnimator.addUpdateListener(animation -> {
            totalScrollY = (float) animation.getAnimatedValue();
            invalidate();
            if (animation.getAnimatedFraction() >= 1f) {
                handler.sendEmptyMessage(3000);
            }
        });
        settleAnimator.start();
    }

    public void onItemSelected() {
        if (listener != null) {
            listener.onItemSelected(getCurrentItem());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (itemHeight * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float shift = totalScrollY - Math.round(totalScrollY / itemHeight) * itemHeight;
        int center = initPosition + Math.round(totalScrollY / itemHeight);
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = center + i;
            if (loop) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight - shift;
            Paint paint = i == 0 ? centerPaint : outerPaint;
            canvas.drawText(label(adapter.getItem(index)), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    private static String label(Object item) {
        return item instanceof LabelProvider ? ((LabelProvider) item).getLabel() : String.valueOf(item);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopFling();
                lastY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                totalScrollY += lastY - event.getRawY();
                lastY = event.getRawY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                smoothScroll(ACTION.DAGGLE);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopFling();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        super.onDetachedFromWindow();
    }
}
