package com.norriren.component.universe_design.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ss.android.lark.kacrc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link UDDialog}: a title, a message, optional content from a controller, and action
 * buttons, each button's view id being its action id. A tap on a button calls its listener and,
 * unless autoDismiss(false) was set, closes the dialog. Every setter returns the builder itself.
 */
public class UDBaseDialogBuilder<T extends UDBaseDialogBuilder<T>> {

    public enum ActionBottomOrientation {
        HORIZONTAL,
        VERTICAL
    }

    protected final Context context;
    private CharSequence title;
    private boolean titleBold;
    private int titleGravity = Gravity.CENTER;
    private float titleSize = 17f;
    private CharSequence message;
    private float messageTextSize = 14f;
    private boolean cancelable = true;
    private boolean cancelOnTouchOutside = true;
    private boolean autoDismiss = true;
    private ActionBottomOrientation orientation = ActionBottomOrientation.HORIZONTAL;
    private final List<ActionBuilder> actions = new ArrayList<>();
    private DialogInterface.OnCancelListener cancelListener;
    private DialogInterface.OnDismissListener dismissListener;
    private UDDialogController controller;
    private float maskAlpha = -1f;

    public UDBaseDialogBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    protected final T self() {
        return (T) this;
    }

    public T title(CharSequence title) {
        this.title = title;
        return self();
    }

    public T title(int titleRes) {
        return title(context.getText(titleRes));
    }

    public T titleBold(boolean titleBold) {
        this.titleBold = titleBold;
        return self();
    }

    public T titleGravity(int gravity) {
        this.titleGravity = gravity;
        return self();
    }

    /**
     * The title's text size, in sp.
     */
    public T titleSize(float sizeSp) {
        this.titleSize = sizeSp;
        return self();
    }

    public T message(CharSequence message) {
        this.message = message;
        return self();
    }

    public T message(int messageRes) {
        return message(context.getText(messageRes));
    }

    /**
     * The message's text size, in sp.
     */
    public T messageTextSize(float sizeSp) {
        this.messageTextSize = sizeSp;
        return self();
    }

    public T cancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return self();
    }

    public T cancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        return self();
    }

    /**
     * Whether a tap on an action button also closes the dialog; true unless set.
     */
    public T autoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return self();
    }

    public T actionButtonOrientation(ActionBottomOrientation orientation) {
        this.orientation = orientation;
        return self();
    }

    public T addActionButton(int actionResId, int textRes, DialogInterface.OnClickListener listener) {
        return addActionButton(new ActionBuilder().actionResId(actionResId).text(textRes).onClickListener(listener));
    }

    public T addActionButton(int actionResId, CharSequence text, DialogInterface.OnClickListener listener) {
        return addActionButton(new ActionBuilder().actionResId(actionResId).text(text).onClickListener(listener));
    }

    public T addActionButton(ActionBuilder action) {
        actions.add(action);
        return self();
    }

    public T onCancelListener(DialogInterface.OnCancelListener listener) {
        this.cancelListener = listener;
        return self();
    }

    public T onDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
        return self();
    }

    public T controller(UDDialogController controller) {
        this.controller = controller;
        return self();
    }

    /**
     * How dark the screen behind the dialog gets, from 0 (not at all) to 1.
     */
    public T maskAlpha(float alpha) {
        this.maskAlpha = alpha;
        return self();
    }

    public UDDialog build() {
        UDDialog dialog = new UDDialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(20);
        root.setPadding(padding, padding, padding, dp(8));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(12));
        background.setColor(ContextCompat.getColor(context, R.color.shared_ui_dialog_bg));
        root.setBackground(background);
        if (title != null) {
            TextView titleView = createText(title, titleSize, R.color.shared_ui_title);
            titleView.setGravity(titleGravity);
            titleView.setTypeface(titleBold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            root.addView(titleView, matchWidth());
        }
        if (message != null) {
            TextView messageView = createText(message, messageTextSize, R.color.shared_ui_text);
            messageView.setGravity(Gravity.CENTER);
            root.addView(messageView, matchWidth());
        }
        if (controller != null) {
            root.addView(controller.onCreateContentView(context, dialog), matchWidth());
        }
        if (!actions.isEmpty()) {
            root.addView(createActions(dialog), matchWidth());
        }
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.setOnDismissListener(dismissListener);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        configureWindow(window);
        if (maskAlpha >= 0f) {
            window.setDimAmount(maskAlpha);
        }
        return dialog;
    }

    public UDDialog show() {
        UDDialog dialog = build();
        dialog.show();
        return dialog;
    }

    /**
     * Lays out the dialog's window; a centred window 300dp wide unless a subclass places it.
     */
    protected void configureWindow(Window window) {
        window.setLayout(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View createActions(final UDDialog dialog) {
        LinearLayout bar = new LinearLayout(context);
        boolean vertical = orientation == ActionBottomOrientation.VERTICAL;
        bar.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        bar.setPadding(0, dp(12), 0, 0);
        for (final ActionBuilder action : actions) {
            Button button = new Button(context);
            button.setId(action.actionResId);
            button.setText(action.textRes != 0 ? context.getText(action.textRes) : action.text);
            button.setBackground(null);
            if (action.textSize > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, action.textSize);
            }
            int defaultColor = action.actionResId == R.id.ud_dialog_btn_primary ? R.color.shared_ui_primary : R.color.shared_ui_title;
            button.setTextColor(action.hasTextColor ? action.textColor
                    : ContextCompat.getColor(context, action.textColorRes != 0 ? action.textColorRes : defaultColor));
            button.setOnClickListener(v -> {
                if (action.listener != null) {
                    action.listener.onClick(dialog, action.actionResId);
                }
                if (autoDismiss) {
                    dialog.dismiss();
                }
            });
            bar.addView(button, vertical ? matchWidth() : new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return bar;
    }

    private TextView createText(CharSequence text, float sizeSp, int colorRes) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(ContextCompat.getColor(context, colorRes));
        textView.setPadding(0, 0, 0, dp(8));
        return textView;
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }

    /**
     * One action button: its view id, text, colour, size and click listener.
     */
    public static class ActionBuilder {
        int actionResId = View.NO_ID;
        int textRes;
        CharSequence text;
        int textColorRes;
        int textColor;
        boolean hasTextColor;
        int textSize;
        DialogInterface.OnClickListener listener;

        public ActionBuilder actionResId(int actionResId) {
            this.actionResId = actionResId;
            return this;
        }

        public ActionBuilder text(int textRes) {
            this.textRes = textRes;
            return this;
        }

        public ActionBuilder text(CharSequence text) {
            this.text = text;
            return this;
        }

        public ActionBuilder textColorRes(int textColorRes) {
            this.textColorRes = textColorRes;
            return this;
        }

        public ActionBuilder textColor(int textColor) {
            this.textColor = textColor;
            this.hasTextColor = true;
            return this;
        }

        /**
         * The text size, in sp.
         */
        public ActionBuilder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public ActionBuilder onClickListener(DialogInterface.OnClickListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
