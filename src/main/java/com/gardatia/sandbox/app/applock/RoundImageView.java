/*
 * Turns a Drawable into a masked bitmap and paints it as the whole view. getBitmapFromDrawable
 * rasterizes the drawable, and createRoundCornerImage paints a rounded-rectangle or circle mask at
 * view size and draws the source into it with SRC_IN. onDraw then blits the result. Size, mask
 * rectangle and circle radius come from onSizeChanged and are reused by later rebuilds, so setters
 * called before the first layout only store their value.
 */
package com.gardatia.sandbox.app.applock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BitmapCreationHook;

/**
 * View that draws a drawable clipped to a rounded rectangle or a circle. The clipped bitmap is
 * built in onSizeChanged, and rebuilt when a setter runs after layout, from the drawable, shape,
 * radius and border flag current at that moment.
 */
public class RoundImageView extends View {
    private static final Bitmap.Config BITMAP_CONFIG;
    private Context mContext;
    private Drawable drawable;
    private Bitmap mTargetBitmap;
    private RectF mRoundRectf;
    private int mShapeType;
    /**
     * Corner radius in pixels; this default is used as pixels as it stands, while setRadius
     * converts its argument from dp.
     */
    private float mRadius = 10f;
    private int mWidth;
    private int mHeight;
    /**
     * Half the view width, set in onSizeChanged; the height plays no part, so a 200×100 view gets
     * a circle of radius 100.
     */
    private int mCircleRadius;
    private boolean showBorder;

    static {
        Covode.recordClassIndex(190605);
        BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    }

    public RoundImageView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 创建位图
     */
    public static Bitmap createHookedBitmap(int width, int height, Bitmap.Config config) {
        // The returned array replaces the requested arguments only when it holds exactly three
        // entries, read as width, height, config; any other length keeps the caller's values.
        Object[] objects = BitmapCreationHook.adjustCreateBitmapArgs(width, height, config);
        if (objects.length == 3) {
            width = (int) objects[0];
            height = (int) objects[1];
            config = (Bitmap.Config) objects[2];
        }
        return Bitmap.createBitmap(width, height, config);
    }
    private Bitmap createRoundCornerImage(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Rect mSrcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        Bitmap outBitmap = createHookedBitmap(
                mWidth, mHeight,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outBitmap);
        // The mask uses the default opaque paint; mShapeType starts at 0, so round is drawn unless
        // setShapeType picks circle, and any other value paints no mask, leaving the output
        // transparent.
        if (mShapeType == ShapeType.round) {
            canvas.drawRoundRect(mRoundRectf, mRadius, mRadius, mPaint);
        } else if (mShapeType == ShapeType.circle) {
            canvas.drawCircle(mWidth * 0.5f, mHeight * 0.5f, mCircleRadius, mPaint);
        }
        // SRC_IN keeps source pixels only where the mask is already opaque, so the next draw,
        // which scales the whole source into mRoundRectf, is clipped to the shape.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //画图
        //Bitmap的宏观尺寸，Bitmap尺寸，载入Bitmap画布的位置尺寸
        canvas.drawBitmap(bitmap, mSrcRect, mRoundRectf, mPaint);
        //绘制边界
        if (showBorder) {
            mPaint.setXfermode(null);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(Color.parseColor("#CDCED1"));
            mPaint.setStrokeWidth(2);
            // With showBorder the image starts at inset 2; a 2-pixel stroke centred on inset 1
            // covers pixels 0 to 2, ending where the image begins. The outline is drawn as a
            // rounded rectangle in both shapes.
            RectF rectF = new RectF(1, 1, mWidth - 1, mHeight - 1);
            canvas.drawRoundRect(rectF, mRadius, mRadius, mPaint);
        }
        return outBitmap;
    }

    public float dpToPx(Context context, float valueInDp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, displayMetrics);
    }

    /**
     * Returns a BitmapDrawable's own bitmap; other drawables are drawn into a new bitmap. Any
     * throwable, such as createBitmap rejecting a non-positive intrinsic size, ends in null, which
     * createRoundCornerImage passes on as a null target that onDraw skips.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        try {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else {
                Bitmap bitmap;
                if (drawable instanceof ColorDrawable) {
                    // A ColorDrawable has no intrinsic size, so one pixel is enough; the masked
                    // draw later stretches it over the whole shape.
                    bitmap = createHookedBitmap(1, 1, BITMAP_CONFIG);
                } else {
                    bitmap = createHookedBitmap(drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(), BITMAP_CONFIG);
                }
                Canvas canvas = new Canvas(bitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return bitmap;
            }
        } catch (Throwable t) {
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTargetBitmap != null) {
            canvas.drawBitmap(mTargetBitmap, 0, 0, null);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
        mCircleRadius = w / 2;
        // Example: a 200×100 view with a border gets the rectangle 2,2 to 198,98, leaving a
        // 2-pixel frame for the stroke.
        mRoundRectf = showBorder ? new RectF(2, 2, mWidth - 2, mHeight - 2) : new RectF(0, 0, mWidth, mHeight);
        Bitmap bitmap = getBitmapFromDrawable(drawable);
        mTargetBitmap = createRoundCornerImage(bitmap);
    }

    private void rebuildTargetBitmap() {
        // Skips the rebuild before layout, while width and height are still 0; onSizeChanged
        // builds the bitmap later from the stored values.
        if (mWidth > 0 && mHeight > 0) {
            mRoundRectf = showBorder ? new RectF(2, 2, mWidth - 2, mHeight - 2) : new RectF(0, 0, mWidth, mHeight);
            mTargetBitmap = createRoundCornerImage(getBitmapFromDrawable(drawable));
        }
    }

    public void setBorder(boolean show) {
        showBorder = show;
        rebuildTargetBitmap();
        invalidate();
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        rebuildTargetBitmap();
        invalidate();
    }

    public void setRadius(int radius) {
        this.mRadius = dpToPx(mContext, radius);
        rebuildTargetBitmap();
        invalidate();
    }

    public void setShapeType(int shapeType) {
        this.mShapeType = shapeType;
        rebuildTargetBitmap();
        invalidate();
    }

    public interface ShapeType {
        int round = 0;
        int circle = 1;

        boolean classIndexRecorded = recordClassIndex();

        static boolean recordClassIndex() {
            Covode.recordClassIndex(190606);
            return true;
        }
    }
}
