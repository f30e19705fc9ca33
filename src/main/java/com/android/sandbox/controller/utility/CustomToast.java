/*
 * Shows toast-like messages by adding a view straight to the WindowManager instead of using the
 * system toast queue. Every instance shares one static ToastQueue. show() creates the queue on
 * first use and enqueues the toast. The queue shows one toast at a time: showNext calls display to
 * build and attach the view, then posts a delayed task on the main looper. That task removes the
 * view after the toast's duration and moves on to the next one. Callers set the text and duration
 * before calling show.
 */
package com.android.sandbox.controller.utility;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sandbox.controller.view.ToastLayout;

import java.util.LinkedList;
import java.util.Queue;

public class CustomToast {

    private Context context;
    public CharSequence text;
    public View view;
    /**
     * Display time in milliseconds, used directly as the delay before the view is removed.
     */
    public long duration;
    private static ToastQueue queue;

    /**
     * Rounds to the nearest pixel, for example 64dp at density 2.0 gives 0.5 + 128 = 128.5,
     * truncated to 128.
     */
    public static int dpToPx(Context paramContext, float paramFloat) {
        float f = paramContext.getResources().getDisplayMetrics().density;
        return (int) (0.5F + paramFloat * f);
    }

    /**
     * Prefers the view of a regular platform toast; when getView returns null, it builds a
     * ToastLayout and finds its text view by id 1.
     */
    private View createView(Context context, CharSequence text) {
        View view = Toast.makeText(context, text, Toast.LENGTH_SHORT).getView();
        if (view == null) {
            view = new ToastLayout(context);
            TextView textView = (TextView) view.findViewById(1);
            textView.setText(text);
        }
        return view;
    }

    /**
     * Content-wrapped window lifted 64dp from its gravity edge, with the window type picked by SDK
     * level.
     */
    public static WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager.LayoutParams localLayoutParams = new WindowManager.LayoutParams();
        localLayoutParams.gravity = 81;
        localLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        localLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        localLayoutParams.flags = 24;
        localLayoutParams.format = PixelFormat.TRANSLUCENT;
        localLayoutParams.windowAnimations = android.R.style.Animation_Toast;
        localLayoutParams.y = dpToPx(context, 64.0F);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            localLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        return localLayoutParams;
    }

    private static void addViewToWindow(WindowManager windowManager, View view, ViewGroup.LayoutParams layoutParams) {
        com.bytedance.helios.statichook.b.a_2.a(new Object[]{});
        windowManager.addView(view, layoutParams);
    }

    private static void removeFromWindow(WindowManager windowManager, View view) {
        com.bytedance.helios.statichook.b.a_2.b(new Object[]{view});
        windowManager.removeView(view);
    }

    public void show() {
        // The lock only guards creating the queue; enqueue itself requires the main thread.
        synchronized (CustomToast.class) {
            if (queue == null) {
                queue = new ToastQueue();
            }
        }

        queue.enqueue(this.context, this);
    }

    public CustomToast(Context context) {
        this.context = context;
    }

    /**
     * LENGTH_SHORT and LENGTH_LONG map to 2000 and 3500 ms; any other value is taken as
     * milliseconds, so setDuration(5000) shows for 5000 ms.
     */
    public void setDuration(int duration) {
        if (duration == Toast.LENGTH_SHORT) {
            this.duration = 2000;
        } else if (duration == Toast.LENGTH_LONG) {
            this.duration = 3500;
        } else {
            this.duration = duration;
        }
    }

    public void setText(CharSequence text) {
        this.text = text;
    }

    public void display() {
        WindowManager.LayoutParams params = createLayoutParams(this.context);
        // Failures, such as a refused overlay window, are only printed, so the toast still holds
        // the queue for its full duration.
        try {
            this.view = createView(context, text);
            this.view.setLayoutParams(params);
            WindowManager wm = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
            addViewToWindow(wm, this.view, params);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    private class ToastQueue {
        /**
         * Waiting toasts in FIFO order; current is the toast on screen and becomes null when the
         * queue runs dry.
         */
        private final Queue<CustomToast> pending = new LinkedList<CustomToast>();

        private Handler handler = new Handler(Looper.getMainLooper());

        public CustomToast current;

        public void showNext(final Context context) {
            // When nothing is pending, current becomes null, which lets the next enqueue restart
            // the chain.
            this.current = this.pending.poll();
            if (this.current != null) {
                this.current.display();
                long duration = this.current.duration;

                this.handler.postDelayed(new Runnable() {
                    public void run() {
                        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                        // Removes the view only if it is attached, since display may have failed
                        // to add it.
                        if (ToastQueue.this.current.view.getParent() != null) {
                            removeFromWindow(windowManager, ToastQueue.this.current.view);
                        }
                        ToastQueue.this.showNext(context);
                    }
                }, duration);
            }
        }

        public void enqueue(Context context, CustomToast toast) {
            // Throws when called off the main looper, because the queue and its handler callbacks
            // are not synchronized.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                throw new IllegalStateException("must run on UI thread");
            }
            int size = this.pending.size();
            // New toasts are dropped silently once more than 20 are waiting, so at most 21 can be
            // pending.
            if (size > 20) {
                return;
            }
            // Duplicate text is checked only against the head of the queue: with [A, B] pending a
            // new A is dropped, but with [B, A] it is accepted.
            if ((size > 0) && TextUtils.equals(this.pending.peek().text, toast.text)) {
                return;
            }

            this.pending.offer(toast);
            // Starts the display chain only when nothing is showing; otherwise the delayed task
            // picks this toast up later.
            if (this.current == null) {
                showNext(context);
            }
        }
    }
}
