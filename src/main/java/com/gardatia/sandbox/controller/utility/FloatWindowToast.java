/*
 * Shows toast-style text as overlay windows added directly through WindowManager, one at a time in
 * arrival order. show() lazily creates one static FMManager that all instances share. The manager
 * queues toasts; for the head of the queue it calls showOff to build and add the view, then posts
 * a delayed task on the main looper that removes the view after that toast's duration and moves on
 * to the next. Calls to show must come from the main thread. A toast is dropped when the queue is
 * over its limit or when its text equals the oldest waiting toast.
 */
package com.gardatia.sandbox.controller.utility;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.covode.number.Covode;
import com.bytedance.helios.statichook.b.a_2;
import com.gardatia.sandbox.controller.view.ToastView;

import java.util.LinkedList;
import java.util.Queue;

public class FloatWindowToast {


    /**
     * Used to build the view, the layout params and the window service in showOff.
     */
    private Context mContext ;
    public FloatWindowToast(Context context){
        this.mContext = context;
    }

    /**
     * One manager per process, created on the first show using a double-checked lock on the class.
     */
    private static FMManager manager;

    /**
     * Time on screen in milliseconds, used as the postDelayed delay before the view is removed.
     */
    public long duration;
    public CharSequence text;

    /**
     * Set by showOff; the manager's removal task reads it from the active toast.
     */
    public View mFloatView;

    static {
        Covode.recordClassIndex(191485);
    }

    /**
     * Set how long to show the view for.
     */
    public void setDuration(int duration) {
        // Accepts Toast.LENGTH_SHORT (0) and LENGTH_LONG (1) and turns them into 2000 and 3500 ms.
        // Any other value is used as milliseconds, so setDuration(5000) shows the toast for 5 s.
        switch (duration){
            case 0:
                this.duration = 2000;
                break;
            case 1:
                this.duration = 3500;
                break;
            default:
                this.duration = duration;
                break;
        }
    }

    /**
     * Set the text to be displayed
     * @param text  The text to show. Can be formatted text.
     *
     */
    public void setText(CharSequence text){
        this.text = text;
    }

    public void show() {

        if (manager == null) {
            synchronized (FloatWindowToast.class) {
                if (manager == null) {
                    manager = new FMManager();
                }
            }
        }
        manager.show(mContext, this);
    }

    private class FMManager {
        /**
         * Toast now on screen, or null when idle; show() starts the chain only while this is null.
         */
        public FloatWindowToast mActive;
        private final Queue<FloatWindowToast> toasts = new LinkedList<FloatWindowToast>();
        private Handler mainHandler;

        static {
            Covode.recordClassIndex(191486);
        }

        FMManager() {
            // Bound to the main looper, so removal and the next showOff run on the UI thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }

        public void scheduleNext(final Context context) {
            // poll returns null on an empty queue, which leaves mActive null so the next show
            // restarts the chain.
            mActive = toasts.poll();
            if (null != mActive) {
                mActive.showOff();
                mainHandler.postDelayed(new Runnable() {

                    static {
                        Covode.recordClassIndex(191487);
                    }

                    @Override
                    public void run() {
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        // Removes the view only while it is still attached; either way the chain
                        // then moves on.
                        if (null != mActive.mFloatView.getParent()) {
                            a_2.b(new Object[]{mActive.mFloatView});
                            windowManager.removeView(mActive.mFloatView);
                        }
                        scheduleNext(context);
                    }
                }, mActive.duration);
            }
        }

        public void show(Context context, final FloatWindowToast fwt) {
            // The queue and mActive have no locking, so keeping all access on the main thread
            // keeps them consistent.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("must run on UI thread");
            }

            // The check comes before offer: with 20 waiting the new toast is still added (21), and
            // only at 21 are further ones dropped.
            int MAX_LIMIT = 20;
            int size = toasts.size();
            if (size > MAX_LIMIT) {
                return;
            }

            // Compares only with the oldest waiting toast, not the one showing or the newest. With
            // [A, B] waiting, another A is dropped but another B is queued.
            if (size > 0) {
                FloatWindowToast prev = toasts.peek();
                if (TextUtils.equals(prev.text, fwt.text)) {
                    return;
                }
            }

            toasts.offer(fwt);
            // When a toast is already showing, its pending removal task will poll this one later.
            if (mActive == null) {
                scheduleNext(context);
            }
        }
    }

    /**
     * Builds the view and adds it as an overlay. Failures are printed and swallowed, so the
     * manager's timer still runs.
     */
    public void showOff() {

        WindowManager.LayoutParams lp = createLayoutParams(mContext);

        try {
            mFloatView  = getView(mContext, text);
            mFloatView .setLayoutParams(lp);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            addView(wm, mFloatView, lp);

        } catch (Throwable e) {
           e.printStackTrace();
        }
    }


    public static WindowManager.LayoutParams createLayoutParams(Context mContext) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Placed at the bottom centre, lifted 64dp by y. The two flags keep it from taking focus
        // or touches, so input passes to the windows below.
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        lp.format = PixelFormat.TRANSLUCENT;
        lp.windowAnimations = android.R.style.Animation_Toast;
        lp.y = dip2px(mContext, 64);
        // Picks the window type by API: TYPE_APPLICATION_OVERLAY from O, TYPE_PHONE on N_MR1 (the
        // only level above N and below O), and TYPE_TOAST below that.
        lp.type = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY:Build.VERSION.SDK_INT > Build.VERSION_CODES.N? WindowManager.LayoutParams.TYPE_PHONE:WindowManager.LayoutParams.TYPE_TOAST);
        return lp;
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10dp at density 1.75 is 17.5
        // + 0.5, which gives 18.
        return (int) (dpValue * scale + 0.5f);
    }

    private static void addView(WindowManager windowManager,View view, ViewGroup.LayoutParams lp) {
        a_2.a(new Object[]{});
        windowManager.addView(view, lp);
    }



    private View getView(Context context, CharSequence text) {
        // Reuses the system toast's view when the platform supplies one. Otherwise it falls back
        // to a ToastView and sets the text on its TextView child.
        View view = Toast.makeText(context, text, Toast.LENGTH_SHORT).getView();

        if (view == null) {
            view = new ToastView(context);
            ((TextView) view.findViewById(1)).setText(text);
        }
        return view;
    }
}
