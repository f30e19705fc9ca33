/*
 * Draws ten stroked arcs in one colour, scaled to the view. onSizeChanged does all of the
 * geometry: it takes the smaller side, splits it into 22 units, anchors at the horizontal middle
 * three fifths of the way down, sets the stroke width and fills the ten rectangles. onDraw only
 * strokes arcs inside those rectangles with the shared paint. init must run first, because it
 * creates the paint and the rectangles that both methods use.
 */
package com.gardatia.sandbox.app.applock.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.covode.number.Covode;

public class FingerPrintView extends View {
    private int centerX;
    private int centerY;
    /**
     * Packed ARGB colour given to the paint in init; setLineColor changes the paint, not this
     * field.
     */
    private int mColor = -14054178;
    private int mHeight;
    /**
     * Stroke width as a fraction of mPiece: 0.8 at first, and from 0.1 to 1.5 after setLineWidth.
     */
    private float mLineWidth;
    private Paint mPaint;
    private float mPiece;
    private int mWidth;
    /**
     * Bounds of the arcs, numbered in draw order; set in onSizeChanged and only read in onDraw.
     */
    private RectF rectF1;
    private RectF rectF10;
    private RectF rectF2;
    private RectF rectF3;
    private RectF rectF4;
    private RectF rectF5;
    private RectF rectF6;
    private RectF rectF7;
    private RectF rectF8;
    private RectF rectF9;

    static {
        Covode.recordClassIndex(190748);
    }

    public FingerPrintView(Context context) {
        this(context, null);
    }

    public FingerPrintView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FingerPrintView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }

    private void init(Context context, AttributeSet attributeSet) {
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeCap(Paint.Cap.ROUND);
        this.mPaint.setStrokeJoin(Paint.Join.ROUND);
        this.mPaint.setColor(this.mColor);
        this.mLineWidth = 0.8f;
        this.rectF1 = new RectF();
        this.rectF2 = new RectF();
        this.rectF3 = new RectF();
        this.rectF4 = new RectF();
        this.rectF5 = new RectF();
        this.rectF6 = new RectF();
        this.rectF7 = new RectF();
        this.rectF8 = new RectF();
        this.rectF9 = new RectF();
        this.rectF10 = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(this.rectF1, -180f, 180f, false, this.mPaint);
        canvas.drawArc(this.rectF2, 90f, 90f, false, this.mPaint);
        canvas.drawArc(this.rectF3, 105f, 75f, false, this.mPaint);
        canvas.drawArc(this.rectF4, 0f, 180f, false, this.mPaint);
        canvas.drawArc(this.rectF5, 180f, 180f, false, this.mPaint);
        canvas.drawArc(this.rectF6, 180f, 180f, false, this.mPaint);
        canvas.drawArc(this.rectF7, 135f, 45f, false, this.mPaint);
        canvas.drawArc(this.rectF8, 160f, 20f, false, this.mPaint);
        canvas.drawArc(this.rectF9, 220f, 100f, false, this.mPaint);
        canvas.drawArc(this.rectF10, 250f, 40f, false, this.mPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Using the smaller side keeps the figure square and inside the view.
        int size = h;
        if (w < h) {
            size = w;
        }
        this.mHeight = size;
        this.mWidth = size;
        // Example: w=440 and h=500 give size 440, an anchor at (220, 300), mPiece 440/22=20 and a
        // 16 px stroke. Because of integer division, a width of 450 also gives mPiece 20.
        this.centerX = w / 2;
        this.centerY = (h / 5) * 3;
        this.mPiece = this.mWidth / 22;
        // A factor of 0 falls back to 0.8 units.
        this.mPaint.setStrokeWidth(this.mLineWidth == 0.0f ? this.mPiece * 0.8f : this.mPiece * this.mLineWidth);
        // With the example numbers, rectF1 spans x 180..260 and y 260..340. Every rectangle here
        // is a square, so each arc is part of a circle with a radius of 2 to 10 units, centred
        // either on the anchor or 4 units to its right.
        this.rectF1.set(((float) this.centerX) - (this.mPiece * 2.0f), ((float) this.centerY) - (this.mPiece * 2.0f), ((float) this.centerX) + (this.mPiece * 2.0f), ((float) this.centerY) + (this.mPiece * 2.0f));
        this.rectF2.set((float) this.centerX, ((float) this.centerY) - (this.mPiece * 4.0f), ((float) this.centerX) + (this.mPiece * 8.0f), ((float) this.centerY) + (this.mPiece * 4.0f));
        this.rectF3.set(((float) this.centerX) - (this.mPiece * 2.0f), ((float) this.centerY) - (this.mPiece * 6.0f), ((float) this.centerX) + (this.mPiece * 10.0f), ((float) this.centerY) + (this.mPiece * 6.0f));
        this.rectF4.set(((float) this.centerX) + (this.mPiece * 2.0f), ((float) this.centerY) - (this.mPiece * 2.0f), ((float) this.centerX) + (this.mPiece * 6.0f), ((float) this.centerY) + (this.mPiece * 2.0f));
        this.rectF5.set(((float) this.centerX) - (this.mPiece * 6.0f), ((float) this.centerY) - (this.mPiece * 6.0f), ((float) this.centerX) + (this.mPiece * 6.0f), ((float) this.centerY) + (this.mPiece * 6.0f));
        this.rectF6.set(((float) this.centerX) - (this.mPiece * 4.0f), ((float) this.centerY) - (this.mPiece * 4.0f), ((float) this.centerX) + (this.mPiece * 4.0f), ((float) this.centerY) + (this.mPiece * 4.0f));
        this.rectF7.set(((float) this.centerX) - (this.mPiece * 4.0f), ((float) this.centerY) - (this.mPiece * 8.0f), ((float) this.centerX) + (this.mPiece * 12.0f), ((float) this.centerY) + (this.mPiece * 8.0f));
        this.rectF8.set(((float) this.centerX) - (this.mPiece * 6.0f), ((float) this.centerY) - (this.mPiece * 10.0f), ((float) this.centerX) + (this.mPiece * 14.0f), ((float) this.centerY) + (this.mPiece * 10.0f));
        this.rectF9.set(((float) this.centerX) - (this.mPiece * 8.0f), ((float) this.centerY) - (this.mPiece * 8.0f), ((float) this.centerX) + (this.mPiece * 8.0f), ((float) this.centerY) + (this.mPiece * 8.0f));
        this.rectF10.set(((float) this.centerX) - (this.mPiece * 10.0f), ((float) this.centerY) - (this.mPiece * 10.0f), ((float) this.centerX) + (this.mPiece * 10.0f), ((float) this.centerY) + (this.mPiece * 10.0f));
    }

    public void setLineColor(int i) {
        // A value of 0 is ignored, so fully transparent black cannot be chosen; any other colour
        // repaints at once.
        if (i == 0) {
            return;
        }
        this.mPaint.setColor(i);
        invalidate();
    }

    public void setLineWidth(float f) {
        // Input is clamped to 1..15 and divided by ten: 12 gives 1.2, 0.5 gives 0.1 and 20 gives
        // 1.5. The stroke in pixels only changes on the next onSizeChanged.
        if (f < 1.0f) {
            f = 1.0f;
        } else if (f > 15.0f) {
            f = 15.0f;
        }
        this.mLineWidth = f / 10.0f;
        invalidate();
    }
}
