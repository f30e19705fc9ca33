package com.bytedance.ee.bear.widgets.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Window;

import androidx.core.content.ContextCompat;

import com.norriren.component.universe_design.dialog.UDBaseDialogBuilder;
import com.norriren.component.universe_design.dialog.UDDialog;

/** The docs dialog builder: the design dialog, with coloured title and message text. */
public class BearUDDialogBuilder extends UDBaseDialogBuilder<BearUDDialogBuilder> {
    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private int titleColorRes;
    private int messageColorRes;
    private int dialogStyle;

    public BearUDDialogBuilder(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public BearUDDialogBuilder title(int titleRes) {
        return title(context.getText(titleRes));
    }

    @Override
    public BearUDDialogBuilder title(CharSequence title) {
        this.title = title;
        return super.title(title);
    }

    @Override
    public BearUDDialogBuilder message(int messageRes) {
        return message(context.getText(messageRes));
    }

    @Override
    public BearUDDialogBuilder message(CharSequence message) {
        this.message = message;
        return super.message(message);
    }

    public BearUDDialogBuilder setTitle(int titleRes) {
        return title(titleRes);
    }

    public BearUDDialogBuilder setMessage(CharSequence message) {
        return message(message);
    }

    /** An action button with its own text colour. */
    public BearUDDialogBuilder addActionButton(int actionResId, int textRes, int colorRes,
            DialogInterface.OnClickListener listener) {
        return addActionButton(new ActionBuilder().actionResId(actionResId).text(textRes).textColorRes(colorRes)
                .onClickListener(listener));
    }

    /** The style whose window animations the dialog's window plays. */
    public BearUDDialogBuilder setDialogStyle(int styleRes) {
        this.dialogStyle = styleRes;
        return this;
    }

    @Override
    protected void configureWindow(Window window) {
        super.configureWindow(window);
        if (dialogStyle != 0) {
            window.setWindowAnimations(dialogStyle);
        }
    }

    public BearUDDialogBuilder titleColor(int colorRes) {
        this.titleColorRes = colorRes;
        return this;
    }

    public BearUDDialogBuilder messageColor(int colorRes) {
        this.messageColorRes = colorRes;
        return this;
    }

    public BearUDDialogBuilder actionOrientation(ActionBottomOrientation orientation) {
        return actionButtonOrientation(orientation);
    }

    public BearUDDialogBuilder addButton(int actionResId, int textRes, DialogInterface.OnClickListener listener) {
        return addActionButton(actionResId, textRes, listener);
    }

    public BearUDDialogBuilder cancelListener(DialogInterface.OnCancelListener listener) {
        return onCancelListener(listener);
    }

    @Override
    public UDDialog build() {
        if (title != null && titleColorRes != 0) {
            super.title(colored(title, titleColorRes));
        }
        if (message != null && messageColorRes != 0) {
            super.message(colored(message, messageColorRes));
        }
        return super.build();
    }

    private CharSequence colored(CharSequence text, int colorRes) {
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), 0, text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
