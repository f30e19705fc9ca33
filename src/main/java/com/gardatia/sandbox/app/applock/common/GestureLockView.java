/*
 * Draws a three-by-three grid of circular nodes, follows a finger across them, and either records
 * the traced node sequence as a digit string or compares it with the recorded one. onTouchEvent
 * adds the nodes it hits to the chosen list, filling in any node skipped on a straight line, then
 * requests a redraw. onDraw draws the connecting lines and, on the first draw after the finger
 * lifts, evaluates the path and reports a mode code through GestureLockCallback. The error state
 * paints the lines and nodes in the error colour, blocks input, and schedules reset a second later
 * on a static handler shared by all instances. The chosen list, the flags and the stored pattern
 * are shared between touch handling, drawing and the public setters.
 */
package com.gardatia.sandbox.app.applock.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势锁View.
 */
public class GestureLockView extends ViewGroup {
    /**
     * 背景颜色.
     */
    private int bgColor = -1;
    /**
     * 锁屏框颜色.
     */
    private int mLockIconColor;
    /**
     * 锁屏框错误颜色
     */
    private int mErrLockIconColor;
    /**
     * Stroke width in pixels; init replaces this default with 1 dp converted for the screen
     * density, e.g. 3 on a density of 3.0.
     */
    private int lineWidth = 1;
    private Context mContext;
    /**
     * 正常的连线颜色.
     */
    private int lineColorNormal;
    /**
     * 错误的连线颜色.
     */
    private int lineColorError;

    /**
     * Latest touch coordinates in this view's space; onDraw uses them as the free end of the line
     * that follows the finger.
     */
    private float nowX;
    private float nowY;
    private Paint linePaint;
    /**
     * All nine nodes in creation order, used for hit testing and for restoring their normal look.
     */
    private ArrayList<NodeView> arrayGuestInfo;
    /**
     * Nodes picked during the current gesture, in the order they were reached; both the drawn path
     * and the pattern digits come from this order.
     */
    private ArrayList<NodeView> arrayChoosed;
    private GestureLockCallback mCallback;
    /**
     * Cleared while an error is shown, so touches are consumed but ignored until reset sets it
     * again.
     */
    private boolean isallowDrawLine = true;
    /**
     * Set on ACTION_UP and consumed by the next onDraw, which then evaluates the path.
     */
    private boolean isTouchup;
    /**
     * Set when a gesture ends with one to three nodes; it keeps onDraw in the error state until
     * reset clears it.
     */
    private boolean isFourPointsError;
    /**
     * Set when a compare attempt fails; onDraw acts on it only while isVerify is true, and
     * clearLockPoint clears it.
     */
    private boolean isError;
    /**
     * When false, the next valid pattern is recorded into mPassword; when true, it is compared
     * with mPassword.
     */
    private boolean isVerify;       // 是否有设置密码而且密码的数值.
    private boolean isAllowDrawGesture = true;  // 是否允许手指的滑动.
    /**
     * Recorded pattern as node digits, e.g. a stroke down the left column and along the bottom row
     * gives "03678".
     */
    private StringBuilder mPassword;

    static {
        Covode.recordClassIndex(190624);
    }

    /**
     * Uses default colours for the normal and error states; the same pair also colours the
     * connecting lines.
     */
    public GestureLockView(Context context) {
        this(context, -11623937, -1816761);
    }

    public GestureLockView(Context context, int mLockIconColor, int mErrLockIconColor) {
        super(context);

        mContext = context;

        this.mLockIconColor = mLockIconColor;
        this.mErrLockIconColor = mErrLockIconColor;

        lineColorNormal = mLockIconColor;
        lineColorError = mErrLockIconColor;

        this.arrayChoosed = new ArrayList<>();
        this.arrayGuestInfo = new ArrayList<>();

        // A ViewGroup skips onDraw by default, so without this call the lines would never be
        // drawn.
        setWillNotDraw(false);

        this.init();
    }

    /**
     * Builds the line paint and the nine nodes numbered 0 to 8; each child index equals its node
     * number, which onLayout and getBetweenPoint rely on.
     */
    private void init() {
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                mContext.getResources().getDisplayMetrics());

        this.linePaint = new Paint();
        this.linePaint.setAntiAlias(true);
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(lineWidth);

        for (int i = 0; i < 9; ++i) {
            NodeView nodeView = new NodeView(mContext, i, lineWidth, mLockIconColor, mErrLockIconColor);

            this.addView(nodeView);
            addToList(arrayGuestInfo, nodeView);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Node positions depend only on the bounds, so layout is skipped when they have not
        // changed.
        if (changed) {
            int parentWidth = r - l;
            // Each column takes 7/30 of the width plus padding of 1/20 on both sides, and 3 ×
            // (7/30 + 2/20) = 1, so the grid fills the width; integer division runs before the
            // float conversion, e.g. width 300 gives size 70 and padding 15.
            float childSize = parentWidth * 7 / 30;
            float padding = parentWidth / 20;

            for (int i = 0; i < this.getChildCount(); ++i) {
                NodeView nodeView = (NodeView) this.getChildAt(i);
                // Node i sits at column i % 3 and row i / 3, e.g. node 5 is column 2, row 1, so
                // for width 300 its left edge is 2 × (70 + 30) + 15 = 215.
                int locationX = i % 3;
                int locationY = i / 3;
                float childLeft = locationX * (childSize + 2 * padding) + padding;
                float childTop = locationY * (childSize + 2 * padding) + padding;
                float childRight = childLeft + childSize;
                float childBottom = childTop + childSize;
                nodeView.layout((int) childLeft, (int) childTop, (int) childRight, (int) childBottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // square view sized by the width spec
        int measureSize = measureSize(widthMeasureSpec);

        setMeasuredDimension(measureSize, measureSize);
    }

    /**
     * Returns the spec size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so inside an unbounded
     * parent the view measures 0 by 0.
     */
    private int measureSize(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int result = 0;
        if (specMode == MeasureSpec.AT_MOST || specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }

        return result;
    }

    /**
     * Returns true for every event, even when gestures are disabled, so this view consumes the
     * whole touch stream; each handled down, move or up ends with postInvalidate so onDraw can
     * redraw or evaluate.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isAllowDrawGesture) {
            return true;
        }

        if (this.isallowDrawLine) {
            NodeView nodeView;
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts from a clean state, dropping any previous selection and
                // clearing isError.
                this.clearLockPoint();
                this.isTouchup = false;
                this.nowX = event.getX();
                this.nowY = event.getY();
                nodeView = getPointInfo(this.nowX, this.nowY);
                if (nodeView != null) {
                    nodeView.setSelectedView();
                    addToList(arrayChoosed, nodeView);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                this.nowX = event.getX();
                this.nowY = event.getY();
                nodeView = getPointInfo(this.nowX, this.nowY);
                // Nodes already in the path are not picked again, so each digit appears at most
                // once in a pattern.
                if (nodeView != null && !this.isPointChoosed(nodeView)) {
                    if (this.arrayChoosed.size() > 0) {
                        // When the finger jumps over a node in a straight line, e.g. from 0 to 2,
                        // the middle node 1 is added first, so the pattern reads 0, 1, 2.
                        NodeView betweenPoint = getBetweenPoint(arrayChoosed.get(arrayChoosed.size() - 1), nodeView);
                        if (betweenPoint != null && !this.isPointChoosed(betweenPoint)) {
                            betweenPoint.setSelectedView();
                            addToList(arrayChoosed, betweenPoint);
                        }
                    }

                    nodeView.setSelectedView();
                    addToList(arrayChoosed, nodeView);
                }

                break;
            case MotionEvent.ACTION_UP:
                this.isTouchup = true;
                break;
            // Other actions, such as cancel, return without a redraw and leave isTouchup false.
            default:
                return true;
            }

            this.postInvalidate();
        }

        return true;
    }

    /**
     * Returns the node lying between two nodes on a straight line, or null if there is none.
     */
    private NodeView getBetweenPoint(NodeView nodeView1, NodeView nodeView2) {
        NodeView nodeView = null;
        // Ordering the pair lets each rule test one direction only, e.g. 8 and 2 become 2 and 8,
        // which the column rule maps to 5.
        if (nodeView1.getNumber() > nodeView2.getNumber()) {
            NodeView temp = nodeView1;
            nodeView1 = nodeView2;
            nodeView2 = temp;
        }
        int i;

        // Same row, end to end: the first node is 0, 3 or 6 and the second is two further on, e.g.
        // 3 and 5 give 4.
        if (nodeView1.getNumber() % 3 == 0 && nodeView2.getNumber() - nodeView1.getNumber() == 2) {
            i = nodeView1.getNumber() + 1;
            nodeView = (NodeView) this.getChildAt(i);
        } else if (nodeView1.getNumber() <= 2 && nodeView2.getNumber() - nodeView1.getNumber() == 6) {
            i = nodeView1.getNumber() + 3;
            nodeView = (NodeView) this.getChildAt(i);
        } else if (nodeView1.getNumber() == 0 && nodeView2.getNumber() == 8) {
            i = 4;
            nodeView = (NodeView) this.getChildAt(i);
        } else if (nodeView1.getNumber() == 2 && nodeView2.getNumber() == 6) {
            i = 4;
            nodeView = (NodeView) this.getChildAt(i);
        }

        // Other pairs, including neighbours and knight-like jumps such as 0 and 5, fall through
        // every branch and return null.
        return nodeView;
    }

    /**
     * Connects the centres of consecutive chosen nodes, then, when floats is not null, adds a
     * segment from the last node to that point; with no chosen nodes nothing is drawn.
     */
    private void drawaLine(Canvas canvas, float[] floats, boolean isErrorLine) {
        if (isErrorLine) {
            linePaint.setColor(lineColorError);
        } else {
            linePaint.setColor(lineColorNormal);
        }

        if (arrayChoosed.size() > 0) {
            for (int i = 1; i < arrayChoosed.size(); ++i) {
                NodeView nodeView1 = arrayChoosed.get(i - 1);
                NodeView nodeView2 = arrayChoosed.get(i);
                canvas.drawLine(nodeView1.getCenterX(), nodeView1.getCenterY(), nodeView2.getCenterX(),
                        nodeView2.getCenterY(), linePaint);
            }

            if (floats != null) {
                NodeView nodeView = arrayChoosed.get(arrayChoosed.size() - 1);
                canvas.drawLine(nodeView.getCenterX(), nodeView.getCenterY(), floats[0], floats[1], linePaint);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The error state takes priority over evaluation; drawErrorLine also blocks input and
        // schedules the reset.
        if (this.isFourPointsError || (this.isVerify && this.isError)) {
            this.drawErrorLine(canvas);
        } else {
            if (this.isTouchup) {
                // Cleared first, so each lift is evaluated once even though more redraws follow.
                this.isTouchup = false;
                if (arrayChoosed.size() >= 4) {
                    if (!isVerify) {
                        // Digits are node numbers in touch order, e.g. nodes 2, 4, 6, 7 give
                        // "2467".
                        mPassword = new StringBuilder();
                        for (NodeView nodeView : arrayChoosed) {
                            mPassword.append(nodeView.getNumber());
                            isVerify = true;
                        }

                        // isVerify is now true, so the next gesture is compared with this one
                        // instead of replacing it.
                        this.clearLockPoint();

                        if (mCallback == null) {
                            return;
                        }

                        mCallback.onGestureLockCallback(4);
                        return;
                    } else {
                        StringBuilder password = new StringBuilder();

                        for (NodeView nodeView : arrayChoosed) {
                            password.append(nodeView.getNumber());
                        }

                        // Compared as strings, so both order and length must match, e.g. "0124"
                        // does not match "01248".
                        if (mPassword.toString().equals(password.toString())) {
                            if (mCallback == null) {
                                return;
                            }

                            this.clearLockPoint();
                            mCallback.onGestureLockCallback(3);
                            return;
                        } else if (mCallback == null) {
                            return;
                        } else {
                            mCallback.onGestureLockCallback(2);
                            // Set after the callback, so the postInvalidate below draws the error
                            // state.
                            isError = true;
                        }
                    }
                } else if (arrayChoosed.size() > 0) {
                    if (mCallback == null) {
                        return;
                    }

                    // A gesture of one to three nodes shows the error state without changing the
                    // recorded pattern or isVerify.
                    isFourPointsError = true;
                    mCallback.onGestureLockCallback(1);
                } else {
                    // An empty gesture, where the finger lifted without touching a node, ends with
                    // no callback.
                    return;
                }

                // Requests another draw, which takes the error branch when a flag was set above.
                postInvalidate();
            } else {
                // No lift is pending: draws the path plus a segment to the latest touch point.
                this.drawaLine(canvas, new float[] { nowX, nowY }, false);
            }
        }
    }

    public void setCallback(GestureLockCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Called from onDraw with codes 1 to 4 as documented below.
     */
    public interface GestureLockCallback {
        boolean beginFlag = initClassIndex();

        static boolean initClassIndex() {
            Covode.recordClassIndex(190626);
            return true;
        }

        /**
         * mode: 1 -- fewer than four points; 2 -- pattern does not match; 3 -- pattern matches;
         * 4 -- pattern recorded.
         */
        void onGestureLockCallback(int mode);
    }

    /**
     * Re-enables input and clears the short-pattern error and the selection; the recorded pattern
     * and isVerify stay, so a failed attempt can be retried.
     */
    public void reset() {
        isallowDrawLine = true;
        isFourPointsError = false;
        clearLockPoint();
        postInvalidate();
    }

    /**
     * Re paint.
     */
    public void rePaint() {
        // Unlike reset, this also turns verify mode off, so the next valid gesture records a new
        // pattern.
        this.setVerify(false);
        isallowDrawLine = true;
        clearLockPoint();
        postInvalidate();
    }

    private void drawErrorLine(Canvas canvas) {
        this.drawaLine(canvas, null, true);

        // 进行设置view状态为错误状态
        for (NodeView nodeView : arrayChoosed) {
            nodeView.setErrorView();
        }

        // Input stays blocked until the posted reset turns drawing back on. The reset runs a
        // second later, so the error marks stay visible until then.
        isallowDrawLine = false;
        getLockHandler().postDelayed(new Runnable() {
            static {
                Covode.recordClassIndex(190625);
            }

            @Override
            public void run() {
                reset();
            }
        }, 1000);
    }

    /**
     * Matches by centre coordinates rather than by identity; once the nodes are laid out, each one
     * has a distinct centre.
     */
    private boolean isPointChoosed(NodeView pointInfo) {
        for (NodeView nodeView : arrayChoosed) {
            if (nodeView.getCenterX() == pointInfo.getCenterX() && nodeView.getCenterY() == pointInfo.getCenterY()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Hit-tests the point against each node's bounds, edges included, in node order; points in the
     * padding between nodes return null and pick nothing.
     */
    private NodeView getPointInfo(float locationX, float locationY) {
        for (NodeView nodeView : arrayGuestInfo) {
            if (nodeView.getLeft() <= locationX && locationX <= nodeView.getRight()
                    && nodeView.getTop() <= locationY && locationY <= nodeView.getBottom()) {
                return nodeView;
            }
        }

        return null;
    }

    /**
     * Clear lock point.
     */
    public void clearLockPoint() {
        // Clearing isError here means that a failed compare no longer draws as an error once the
        // path is cleared.
        isError = false;
        arrayChoosed.clear();
        for (NodeView nodeView : arrayGuestInfo) {
            nodeView.setNormalView();
        }
    }

    /**
     * Sets verify.
     *
     * @param verify the verify
     */
    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    /**
     * Gets password.
     *
     * @return the password
     */
    public StringBuilder getPassword() {
        // Returns the builder itself, so changes made by the caller affect later comparisons.
        return mPassword;
    }

    /**
     * Is verify boolean.
     *
     * @return the boolean
     */
    public boolean isVerify() {
        return isVerify;
    }

    /**
     * Sets bg color.
     *
     * @param color the color
     */
    public void setBgColor(int color) {
        bgColor = color;
    }

    /**
     * Sets password.
     *
     * @param password the password
     */
    public void setPassword(StringBuilder password) {
        // Keeps the given reference; while isVerify is true, later gestures are compared with its
        // contents at that time.
        mPassword = password;
    }

    /**
     * 重置颜色.
     */
    public void resetColor(int lockIconColor, int errLockIconColor) {
        // The lines pick up the new colours on this view's next draw, while each node invalidates
        // itself.
        this.mLockIconColor = lockIconColor;
        this.mErrLockIconColor = errLockIconColor;

        lineColorNormal = lockIconColor;
        lineColorError = errLockIconColor;

        for (int i = 0; i < this.getChildCount(); ++i) {
            NodeView nodeView = (NodeView) this.getChildAt(i);
            nodeView.resetColor(mLockIconColor, mErrLockIconColor);
        }
    }

    /**
     * Sets allow draw gesture.
     *
     * @param allowDrawGesture the allow draw gesture
     */
    public void setAllowDrawGesture(boolean allowDrawGesture) {
        // When false, onTouchEvent consumes touches without selecting anything.
        isAllowDrawGesture = allowDrawGesture;
    }

    /**
     * One circle of the grid; viewType picks its look: 1 is a plain ring, 2 is a ring with a
     * filled dot in the normal colour, and 3 is a ring and dot in the error colour.
     */
    public class NodeView extends View {
        private Paint paint;

        private int viewType = 1;
        /**
         * Grid index from 0 to 8, matching the child index and the digit added to patterns.
         */
        private int mNumber;
        private int mLineWidth;
        private int mLockIconColor;
        private int mErrLockIconColor;

        static {
            Covode.recordClassIndex(190628);
        }

        public NodeView(Context context, int number, int lineWidth, int lockIconColor, int errLockIconColor) {
            super(context);
            this.mNumber = number;
            this.mLineWidth = lineWidth;
            this.mLockIconColor = lockIconColor;
            this.mErrLockIconColor = errLockIconColor;

            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeWidth(lineWidth);
            paint.setDither(true);
            paint.setStyle(Paint.Style.STROKE);
        }

        /**
         * Gets center x.
         *
         * @return the center x
         */
        int getCenterX() {
            // Centre in the parent's coordinates, rounded down, e.g. left 215 and right 285 give
            // 250.
            return (this.getLeft() + this.getRight()) / 2;
        }

        /**
         * Gets center y.
         *
         * @return the center y
         */
        int getCenterY() {
            return (this.getTop() + this.getBottom()) / 2;
        }

        /**
         * Gets number.
         *
         * @return the number
         */
        int getNumber() {
            return this.mNumber;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int width = this.getRight() - this.getLeft();
            int height = this.getBottom() - this.getTop();
            int centrePointX = width / 2;
            int centrePointY = height / 2;
            // The ring radius fits the smaller side minus the stroke width, so the stroke stays
            // inside the bounds; e.g. a 70-pixel node with a 3-pixel stroke gives radius 33 and a
            // dot of radius 11.
            int radius = (width < height ? (width - mLineWidth) / 2 : (height - mLineWidth) / 2);

            int smallRadius = 3;
            smallRadius = radius / smallRadius;
            switch (viewType) {
            case 1:
                paint.setColor(mLockIconColor);
                break;
            case 2:
                paint.setColor(mLockIconColor);
                // Fill is set only for the dot and then restored, so the outer ring below is
                // always drawn as a stroke.
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centrePointX, centrePointY, smallRadius, paint);
                paint.setStyle(Paint.Style.STROKE);
                break;
            case 3:
                paint.setColor(mErrLockIconColor);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centrePointX, centrePointY, smallRadius, paint);
                paint.setStyle(Paint.Style.STROKE);
                break;
            default:
                break;
            }

            canvas.drawCircle(centrePointX, centrePointY, radius, this.paint);
        }

        /**
         * 重置颜色.
         */
        public void resetColor(int lockIconColor, int errLockIconColor) {
            this.mLockIconColor = lockIconColor;
            this.mErrLockIconColor = errLockIconColor;
            this.invalidate();
        }

        /**
         * Sets normal view.
         */
        public void setNormalView() {
            this.viewType = 1;
            // Uses postInvalidate, which can be called from any thread, unlike the invalidate
            // calls in the other setters.
            this.postInvalidate();
        }

        /**
         * Sets selected view.
         */
        public void setSelectedView() {
            this.viewType = 2;
            this.invalidate();
        }

        /**
         * Sets error view.
         */
        public void setErrorView() {
            this.viewType = 3;
            this.invalidate();
        }
    }

    /**
     * 锁屏的消息队列.
     */
    private static LockViewHandler sLockH;
    /**
     * handleMessage adds nothing to the base class; Runnables posted to a Handler run directly and
     * never reach it.
     */
    private static class LockViewHandler extends Handler {
        static {
            Covode.recordClassIndex(190627);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private static class UHandler extends Handler {
        static {
            Covode.recordClassIndex(190629);
        }
    }

    /**
     * Passes the list to the imported collection-size check before adding, then returns the result
     * of add, which is true for an ArrayList.
     */
    public static boolean addToList(ArrayList list, Object object) {
        BigCollectionDetectHook.detect((List) list, null);
        return list.add(object);
    }

    /**
     * Lazily creates one handler shared by all instances. Only postDelayed is used on it.
     */
    public static Handler getLockHandler() {
        // If construction throws, the error is printed and null is returned, and the next call
        // tries again.
        if (sLockH == null) {
            try {
                HandlerThread thread = new HandlerThread("gardatia:lockview");
                thread.start();

                sLockH = new LockViewHandler();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return sLockH;
    }
}
