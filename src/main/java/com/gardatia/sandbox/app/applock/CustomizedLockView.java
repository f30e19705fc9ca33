/*
 * Builds a lock screen in code on top of BaseLockView: the app icon, a prompt text, an optional
 * quit button and an unlock button, placed with RelativeLayout rules. Clicks on the two buttons go
 * to the LockViewListener given to the constructor. The attempt-count, recheck and dialog hooks do
 * nothing here. Only onAuthResult changes the layout, showing quit after a failed authentication.
 */
package com.gardatia.sandbox.app.applock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.covode.number.Covode;

public class CustomizedLockView extends BaseLockView {
    private Button btnQuit;

    private Button btnUnlock;

    public LockViewListener listener;

    static {
        Covode.recordClassIndex(190579);
    }

    /**
     * Receives the two button clicks with no arguments; each click handler calls it straight
     * through the public listener field.
     */
    interface LockViewListener {
        boolean begin$ = begin$();

        static boolean begin$() {
            Covode.recordClassIndex(190582);
            return true;
        }

        void onClickQuit();

        void onClickUnlock();
    }

    public CustomizedLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores the listener before initViews builds the buttons whose click handlers read that
     * field.
     */
    public CustomizedLockView(Context context, Object obj, LockViewListener listener,
                              boolean isShowQuit) {
        super(context, obj);
        setBackgroundColor(Color.WHITE);
        this.listener = listener;
        initViews(isShowQuit);
    }

    private void initViews(boolean isShowQuit) {
        Context context = getContext();
        RoundImageView imageView = new RoundImageView(context);
        // IDs 1 and 3 are the targets of the layout rules: the text sits BELOW 1 and the unlock
        // button sits ABOVE 3. The unlock button gets no ID because no rule refers to it.
        imageView.setId(1);
        // The icon is 86dp square and sits 260dp from the top, centred horizontally. It shows the
        // host application's own launcher icon.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp2Px(86), dp2Px(86));
        params.topMargin = dp2Px(260);
        imageView.setDrawable(context.getDrawable(context.getApplicationInfo().icon));
        imageView.setRadius(16);
        imageView.setShapeType(0);
        imageView.setBorder(true);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(imageView, params);

        TextView textView = new TextView(context);
        textView.setText("应用锁已生效，请进行解锁");
        textView.setTextColor(Color.parseColor("#346AFE"));
        textView.setId(2);
        textView.setTextSize(16.f);
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, 1);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = dp2Px(24);
        addView(textView, params);

        btnQuit = new Button(context);
        btnQuit.setText("退出");
        btnQuit.setId(3);
        btnQuit.setStateListAnimator(null);
        btnQuit.setOnClickListener(new View.OnClickListener() {
            static {
                Covode.recordClassIndex(190580);
            }

            @Override
            public void onClick(View view) {
                listener.onClickQuit();
            }
        });
        btnQuit.setTextSize(14);
        btnQuit.setTextColor(Color.BLACK);
        btnQuit.setBackgroundColor(Color.WHITE);

        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp2Px(16);
        params.rightMargin = dp2Px(16);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        params.bottomMargin = dp2Px(42);
        // Quit is pinned to the bottom with a 42dp margin. When hidden it is still added as GONE,
        // so onAuthResult can reveal it later.
        btnQuit.setVisibility(isShowQuit ? View.VISIBLE : View.GONE);
        addView(btnQuit, params);

        btnUnlock = new Button(context);
        btnUnlock.setBackgroundColor(Color.parseColor("#346AFE"));
        btnUnlock.setText("去解锁");
        btnUnlock.setTextColor(Color.WHITE);
        btnUnlock.setTextSize(16);
        btnUnlock.setOnClickListener(new View.OnClickListener() {
            static {
                Covode.recordClassIndex(190581);
            }

            @Override
            public void onClick(View view) {
                listener.onClickUnlock();
            }
        });
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp2Px(16);
        params.rightMargin = dp2Px(16);
        // With quit shown, unlock sits directly above it with no gap. Otherwise unlock takes
        // quit's place at the bottom with the same 42dp margin.
        if (isShowQuit) {
            params.addRule(RelativeLayout.ABOVE, 3);
            params.bottomMargin = 0;
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.bottomMargin = dp2Px(42);
        }
        addView(btnUnlock, params);
    }

    @Override
    void reCheckView(boolean isFinish) {

    }

    @Override
    void dismissDialog() {
    }

    /**
     * Converts dp to pixels using the display density and truncates the result. At density 2.75,
     * 86dp gives 236.5, so the method returns 236.
     */
    public int dp2Px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
            getContext().getResources().getDisplayMetrics());
    }

    /**
     * Ignores the attempt counts, lock time and error message; this view shows no counter.
     */
    @Override
    void refreshViews(int attemptCount, int maxAttemptCount, int lockTime, String errorMessage) {

    }

    /**
     * Reads the current visibility, so it turns true after a failed onAuthResult even if the view
     * was built without quit.
     */
    public boolean isShowQuit() {
        return btnQuit.getVisibility() == View.VISIBLE;
    }

    /**
     * On failure, switches to the same arrangement the constructor uses when quit is shown: quit
     * visible, and unlock placed ABOVE it with no bottom margin. Success leaves the layout
     * unchanged.
     */
    @Override
    void onAuthResult(boolean success) {
        if (!success) {
            btnQuit.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) btnUnlock.getLayoutParams();
            params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ABOVE, 3);
            params.bottomMargin = 0;
        }
    }
}
