/*
 * Draws a three-by-three grid of circular nodes and turns a finger path across them into a digit
 * string used as a pattern password. In onTouchEvent, each touch adds nodes to an ordered
 * selection list, inserting any skipped middle node, and requests a redraw. After the finger
 * lifts, onDraw records the first pattern of four or more nodes as the password, or compares a
 * later one against it; while the finger is down, it draws the live path to the finger. Results
 * reach the GestureLockCallback as codes 1 to 4. Error paths stay in the error color until a
 * reset, posted on the shared static handler, clears them a second later.
 */
package com.gardatia.sandbox.applock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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

public class GestureLockView extends ViewGroup {
    /**
     * Shared by every instance; created lazily by getLockHandler and used here to post the delayed
     * reset after an error.
     */
    private static LockViewHandler sLockH;
    private Paint linePaint;
    private boolean isError;
    private int mLockIconColor;
    private int mErrLockIconColor;
    private int bgColor = Color.WHITE;
    private int lineWidth = 1;
    private int lineColorNormal;
    private int lineColorError;
    /**
     * False while an error path is on screen; touch input is ignored until reset sets it back.
     */
    private boolean isallowDrawLine = true;
    /**
     * Latest finger position, used as the loose end of the line drawn while dragging.
     */
    private float nowX,nowY;
    private Context mContext;
    private GestureLockCallback mCallback;
    /**
     * Set on ACTION_UP and consumed by the next onDraw, which evaluates the finished pattern.
     */
    private boolean isTouchup;
    /**
     * Node numbers of the recorded pattern as digits, for example path 0,4,8,5 gives "0485"; null
     * until a pattern is recorded or setPassword is called.
     */
    private StringBuilder mPassword;
    /**
     * False means the next pattern of four or more nodes is recorded as the password; true means
     * it is compared against mPassword.
     */
    private boolean isVerify;
    /**
     * Set from outside through setAllowDrawGesture; when false, every touch is swallowed without
     * effect.
     */
    private boolean isAllowDrawGesture = true;
    /**
     * Set when a path of one to three nodes is released; makes onDraw show the error path until
     * reset.
     */
    private boolean isFourPointsError;
    /**
     * Nodes in the order the finger reached them; this order forms the password digits.
     */
    private ArrayList<NodeView> arrayChoosed;
    /**
     * All nine nodes in number order, used for hit testing.
     */
    private ArrayList<NodeView> arrayGuestInfo;

    static {
        Covode.recordClassIndex(190752);
    }

    /**
     * Defaults to a blue normal color and a red error color.
     */
    public GestureLockView(Context context) {
        this(context, 0xff4ea1ff, 0xffe44747);
    }

    public GestureLockView(Context context,int normalLockIconColor,int errorLockIconColor) {
        super(context);
        this.mContext = context;
        this.mLockIconColor = normalLockIconColor;
        this.mErrLockIconColor = errorLockIconColor;

        lineColorNormal = normalLockIconColor;
        lineColorError = errorLockIconColor;
        arrayChoosed = new ArrayList<>();
        arrayGuestInfo = new ArrayList<>();
        setWillNotDraw(false);//重写ondraw方法，必须加这句或者设置背景色
        init();

    }

    /**
     * Passes the list to BigCollectionDetectHook before each add, then adds as usual and returns
     * the result of list.add.
     */
    public static boolean addToList(ArrayList list,Object o) {
        BigCollectionDetectHook.detect(list,null);
        return list.add(o);
    }

    /**
     * Shows the current path in the error color, blocks new input, and posts a reset that clears
     * the error and allows drawing again a second later.
     */
    private void drawErrorLine(Canvas canvas) {
        // A null end point draws only the segments between chosen nodes, without the line to the
        // finger.
        drawaLine(canvas, null,true);
        for (NodeView nodeView : arrayChoosed) {
            nodeView.setErrorView();
        }
        isallowDrawLine = false;
        // reset re-enables drawing, clears isFourPointsError and the selection, and redraws;
        // isError is cleared through clearLockPoint.
        getLockHandler().postDelayed(new Runnable() {
            static {
                Covode.recordClassIndex(190753);
            }

            @Override
            public void run() {
                reset();
            }
        }, 1000);
    }

    /**
     * Draw line
     * @param canvas
     * @param post
     * @param isError
     */
    private void drawaLine(Canvas canvas,float[] post, boolean isError) {

        linePaint.setColor(isError ? lineColorError : lineColorNormal);
        if (arrayChoosed.size() > 0) {
            // Joins each pair of consecutive nodes; a single chosen node draws no segment.
            for (int i = 1; i < arrayChoosed.size(); i++) {
                NodeView nodeView0 = arrayChoosed.get(i - 1);
                NodeView nodeView1 = arrayChoosed.get(i);
                canvas.drawLine(nodeView0.getCenterX(), nodeView0.getCenterY(), nodeView1.getCenterX(), nodeView1.getCenterY(), linePaint);
            }

            // Extends from the last chosen node to the given point, which onDraw passes as the
            // finger position.
            if (post != null) {
                NodeView nodeView0 = arrayChoosed.get(arrayChoosed.size() - 1);
                canvas.drawLine(nodeView0.getCenterX(), nodeView0.getCenterY(), post[0], post[1], linePaint);
            }
        }
    }

    /**
     * Get the node lying between two nodes on a straight line, or null if there is none
     **/
    private NodeView getBetweenPoint(NodeView nodeView1 , NodeView nodeView2) {
        NodeView nodeView_0;
        NodeView nodeView_1;
        // Orders the pair so nodeView_0 has the smaller number, making the checks below
        // independent of swipe direction.
        if (nodeView1.getNumber() > nodeView2.getNumber()) {
            nodeView_0 = nodeView2;
            nodeView_1 = nodeView1;
        } else {
            nodeView_0 = nodeView1;
            nodeView_1 = nodeView2;
        }
        // Same row, two columns apart: row starts are 0, 3 and 6, so 3 and 5 give middle node 4.
        // Relies on child index equal to node number.
        if((nodeView_0.getNumber() % 3 == 0) && (nodeView_1.getNumber() - nodeView_0.getNumber() == 2)) {
            return (NodeView) getChildAt(nodeView_0.getNumber() + 1);
        } else if((nodeView_0.getNumber() <= 2) && (nodeView_1.getNumber() - nodeView_0.getNumber() == 6)) {
            // Same column, two rows apart: 1 and 7 give middle node 4.
            return (NodeView) getChildAt(nodeView_0.getNumber() + 3);
        } else if((nodeView_0.getNumber() == 0 && nodeView_1.getNumber() == 8) ||
                (nodeView_0.getNumber() == 2 && nodeView_1.getNumber() == 6)) {
            // Both diagonals, 0 to 8 and 2 to 6, pass through the center node 4.
            return (NodeView) getChildAt(4);
        }
        return null;
    }

    public static Handler getLockHandler() {
        // Creates the handler only on the first call; later calls from any instance return the
        // same one. If creation throws, the trace is printed and null is returned.
        if (null == sLockH) {
            try {
                HandlerThread handlerThread = new HandlerThread("gardatia:lockview");
                handlerThread.start();
                sLockH = new LockViewHandler();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return sLockH;
    }

    /**
     * Get the information of the point according to the X Y coordinate point
     * @param x
     * @param y
     */
    private NodeView getPointInfo(float x, float y) {
        // Returns the first node whose bounds contain the point, edges included; null when the
        // point lies in the gaps between nodes.
        for (NodeView value : arrayGuestInfo) {
            if (x >= value.getLeft() && x <= value.getRight() && y >= value.getTop() && y <= value.getBottom()) {
                return value;
            }
        }
        return null;
    }

    private void init() {
        // One density-independent pixel converted to pixels, shared by the path line and each
        // node's ring.
        lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, mContext.getResources().getDisplayMetrics());

        linePaint = new Paint();
        linePaint.setAntiAlias(true); //Anti aliasing
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);

        // Child index and node number match, which getBetweenPoint and onLayout rely on.
        for(int i = 0; i < 9; i++) {
            NodeView nodeView = new NodeView(mContext, i, lineWidth, mLockIconColor, mErrLockIconColor);
            addView(nodeView);
            addToList(arrayGuestInfo, nodeView);
        }
    }

    private boolean isPointChoosed(NodeView nodeView) {
        for (NodeView nodeView1 : arrayChoosed) {
            // Matches by center position rather than by object; since each node has its own cell,
            // this tells whether that node is already in the path.
            if (nodeView1.getCenterX() == nodeView.getCenterX() && nodeView1.getCenterY() == nodeView.getCenterY()) {
                return true;
            }
        }

        return false;
    }

    private int measureSize(int measureSpace) {
        int result = 0;
        // UNSPECIFIED falls to the default and yields 0, so the view measures as zero size.
        switch (MeasureSpec.getMode(measureSpace)) {
            case MeasureSpec.EXACTLY:
            case MeasureSpec.AT_MOST:
                result = MeasureSpec.getSize(measureSpace);
                break;
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Clear the used dots
     **/
    public void clearLockPoint() {
        // Also resets isError so the next onDraw leaves the error branch; isFourPointsError is
        // left for reset to clear.
        isError = false;
        arrayChoosed.clear();
        for (NodeView value : arrayGuestInfo) {
            value.setNormalView();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if(changed) {
            int width = r - l;
            // Integer division happens before conversion; for width 300 this gives a node size of
            // 70 and padding of 15.
            float pointSize = width * 7 / 30;
            float padding  =  width / 20;
            int childCount = getChildCount();

            for (int i = 0; i < childCount; i++) {
                NodeView view = (NodeView) getChildAt(i);
                int c = i % 3;
                int r_ = i / 3;
                // Each cell is node size plus padding on both sides; with width 300, column 1
                // starts at 1*15*2 + 70 + 15 = 115 and ends at 185, and three cells span 300.
                float cl = c * padding * 2 + c * pointSize + padding;
                float ct = r_ * padding * 2 + r_ * pointSize + padding;
                float cr = cl + pointSize;
                float cb = ct + pointSize;
                view.layout((int)cl, (int)ct, (int)cr, (int)cb);
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int MeasureSpec) {
        int width = measureSize(widthMeasureSpec);
        // Height follows width, keeping the grid square; the height spec is ignored.
        setMeasuredDimension(width, width);
    }

    public StringBuilder getPassword() {
        // Returns the held builder itself, not a copy.
        return mPassword;
    }

    public boolean isVerify() {
        return isVerify;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The error branch runs on every redraw while either error flag holds, and each pass posts
        // another delayed reset.
        if (isFourPointsError || (isVerify && isError)) {
            drawErrorLine(canvas);

        } else if (isTouchup) {
            isTouchup = false;
            // Paths of at least four nodes are accepted for recording or checking.
            if (arrayChoosed.size() >= 4) {
                if (!isVerify) {
                    mPassword = new StringBuilder();
                    for (NodeView nodeView : arrayChoosed) {
                        mPassword.append(nodeView.getNumber());
                        // Switches to verify mode so the next released pattern is compared against
                        // this one.
                        isVerify = true;
                    }
                    clearLockPoint();
                    if (null == mCallback) {
                        return;
                    }
                    // Code 4: a new password was recorded.
                    mCallback.onGestureLockCallback(4);
                    return;

                } else {

                    StringBuilder curPassword = new StringBuilder();
                    for (NodeView nodeView : arrayChoosed) {
                        curPassword.append(nodeView.getNumber());
                    }
                    // Compares digit strings, so only the same nodes in the same order match.
                    if (mPassword.toString().equals(curPassword.toString())) {
                        if (null == mCallback) {
                            return;
                        }
                        clearLockPoint();
                        // Code 3: the pattern matches. Without a callback the method returns
                        // before clearing the path.
                        mCallback.onGestureLockCallback(3);
                        return;
                    } else {
                        if (null == mCallback) {
                            return;
                        }
                        // Code 2: mismatch; isError makes the redraw below take the error branch.
                        mCallback.onGestureLockCallback(2);
                        isError = true;
                    }
                }
                postInvalidate();

            } else if (arrayChoosed.size() > 0) {
                if (null == mCallback) {
                    return;
                }
                // Code 1: one to three nodes were released; the redraw then shows them as an
                // error.
                isFourPointsError = true;
                mCallback.onGestureLockCallback(1);
                postInvalidate();
            }
        } else {
             // While dragging, draws the path plus a line to the finger.
             drawaLine(canvas, new float[]{nowX, nowY}, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true even when blocked, so the gesture's later events still come to this view.
        if (!isAllowDrawGesture) {
            return true;
        }
        if (isallowDrawLine) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new touch starts a fresh path and drops any previous selection.
                    clearLockPoint();
                    isTouchup = false;

                    nowX = event.getX();
                    nowY = event.getY();

                    NodeView nodeView = getPointInfo(nowX, nowY);
                    if (null != nodeView) {
                        nodeView.setSelectedView();
                        addToList(arrayChoosed, nodeView);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    nowX = event.getX();
                    nowY = event.getY();
                    nodeView = getPointInfo(nowX, nowY);

                    // A node enters the path only once; later passes over it are ignored.
                    if (null != nodeView  && !isPointChoosed(nodeView)) {
                        if (arrayChoosed.size() > 0) {
                            NodeView lastView = arrayChoosed.get(arrayChoosed.size() - 1);
                            NodeView betweenPoint = getBetweenPoint(lastView, nodeView);
                            // Inserts a skipped middle node first, so swiping from 0 straight to 2
                            // records 0,1,2.
                            if (betweenPoint != null) {
                                if (!isPointChoosed(betweenPoint)) {
                                    betweenPoint.setSelectedView();
                                    addToList(arrayChoosed, betweenPoint);
                                }
                            }
                        }

                        nodeView.setSelectedView();
                        addToList(arrayChoosed, nodeView);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    isTouchup = true;
                    break;

                default:
                    // Other actions such as cancel return without requesting a redraw.
                    return true;
            }

            // The redraw lets onDraw show the grown path or, after ACTION_UP, evaluate it.
            postInvalidate(); // 刷新

            return true;
        }

        return true;
    }

    /**
     * Keeps verify mode and the stored password, so the next attempt is checked against the same
     * pattern.
     */
    public void reset() {
        isallowDrawLine = true;
        isFourPointsError = false;
        clearLockPoint();
        postInvalidate();
    }

    public void rePaint() {
        // Returns to recording mode, so the next valid pattern replaces mPassword.
        setVerify(false);
        isallowDrawLine = true;
        clearLockPoint();
        postInvalidate();
    }

    public void setAllowDrawGesture(boolean gesture) {
        isAllowDrawGesture = gesture;
    }

    /**
     * Updates both line colors and every node's colors; nodes redraw at once, the path on the next
     * draw.
     */
    public void resetColor(int normalLockIconColor, int errorLockIconColor) {
        mLockIconColor = normalLockIconColor;
        mErrLockIconColor = errorLockIconColor;
        lineColorNormal = normalLockIconColor;
        lineColorError = errorLockIconColor;
        for (int i = 0; i < getChildCount(); i++) {
            NodeView nodeView = (NodeView) getChildAt(i);
            nodeView.resetColor(mLockIconColor, mErrLockIconColor);
        }
    }

    public void setBgColor(int color){
        this.bgColor = color;
    }

    public void setCallback(GestureLockCallback callback) {
        mCallback = callback;
    }

    /**
     * Stores the given builder; with setVerify(true), later patterns are checked against its text.
     */
    public void setPassword(StringBuilder password) {
        this.mPassword = password;
    }

    public void setVerify(boolean verify) {
        this.isVerify = verify;
    }

    /**
     * Receives the result codes from onDraw: 1 too few nodes, 2 mismatch, 3 match, 4 new password
     * recorded.
     */
    public interface GestureLockCallback {
        /**
         * Initialized when the interface is first used, which runs recordIndex once.
         */
        boolean hookReady = recordIndex();

        static boolean recordIndex() {
            Covode.recordClassIndex(190754);
            return true;
        }

        void onGestureLockCallback(int resultType);
    }

    /**
     * 九宫格节点类
     **/
    public class NodeView extends View {
        static {
            Covode.recordClassIndex(190756);
        }

        /**
         * Center in the parent's coordinates, from the bounds set in onLayout.
         */
        int getCenterX() {
            return (getLeft() + getRight())/2;
        }

        int getCenterY() {
            return (getTop() + getBottom())/2;
        }

        int getNumber() {
            return mNumber;
        }

        private int mNumber;
        private int mLineWidth;
        private int mLockIconColor;
        private int mErrLockIconColor;
        private int viewType = 1; // 1 is normal mode, 2 is selected mode, 3 is error mode
        private Paint paint;

        public NodeView(Context context, int number, int parentLineWidth, int normalLockIconColor, int errorLockIconColor) {
            super(context);
            this.mNumber = number;
            this.mLineWidth = parentLineWidth;
            this.mLockIconColor = normalLockIconColor;
            this.mErrLockIconColor = errorLockIconColor;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG); // Create paint
            paint.setStrokeWidth(mLineWidth); // Set lineWidth
            paint.setDither(true); // Anti dithering
            paint.setStyle(Paint.Style.STROKE); // Hollow brush
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            int width  = getRight() - getLeft();
            int height = getBottom() - getTop();
            int cr_x = width / 2;
            int cr_y = height / 2;
            int cr;

            // The ring radius fits the shorter side minus the stroke width; for a 70-pixel node
            // and a 3-pixel stroke, cr = 33 and the inner dot radius is 11.
            if (width < height) {
                cr = (width - mLineWidth)/2;
            } else {
                cr = (height - mLineWidth)/2;
            }
            int innerCircleSize = cr / 3;

            switch (viewType) {
                // Selected: draws a filled center dot, then falls through to case 1 so the ring
                // uses the normal color too.
                case 2:
                    paint.setColor(mLockIconColor);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cr_x, cr_y, innerCircleSize, paint);
                    paint.setStyle(Paint.Style.STROKE); // Draw hollow circle
                case 1: // Unselected pattern
                    paint.setColor(mLockIconColor);
                    break;
                case 3: // Error pattern
                    paint.setColor(mErrLockIconColor);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(cr_x, cr_y, innerCircleSize, paint);
                    paint.setStyle(Paint.Style.STROKE); // Draw hollow circle
                    break;
            }
            // The outer ring is drawn in every mode, in the color left by the switch.
            canvas.drawCircle(cr_x, cr_y, cr, paint);
        }

        public void resetColor(int normalLockIconColor, int errorLockIconColor) {
            mLockIconColor = normalLockIconColor;
            mErrLockIconColor = errorLockIconColor;
            invalidate();
        }

        /**
         * invalidate is for the UI thread; setNormalView uses postInvalidate, which may also be
         * called from other threads.
         */
        public void setSelectedView() {
            viewType = 2;
            invalidate();
        }

        public void setErrorView() {
            viewType = 3;
            invalidate();
        }

        public void setNormalView() {
            viewType = 1;
            postInvalidate();
        }
    }
	
    /**
     * Adds no message handling beyond the base Handler.
     */
    private static class LockViewHandler extends Handler {
        static {
            Covode.recordClassIndex(190755);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    private static class UHandler extends Handler {
        static {
            Covode.recordClassIndex(190757);
        }
    }

}
