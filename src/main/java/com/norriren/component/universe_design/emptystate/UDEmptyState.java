package com.norriren.component.universe_design.emptystate;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ss.android.lark.kacrc.R;

/**
 * An empty or error page: an illustration, a title, a description and one primary button, each
 * shown once it has been given content.
 */
public class UDEmptyState extends LinearLayout {

    private final ImageView imageView;
    private final TextView titleView;
    private final TextView descView;
    private final Button primaryButton;

    public UDEmptyState(Context context) {
        this(context, null);
    }

    public UDEmptyState(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        titleView = createText(17, R.color.shared_ui_title);
        descView = createText(14, R.color.shared_ui_text);
        primaryButton = new Button(context);
        // The layout may word the button (android:text), as a caller that sets no text needs.
        android.content.res.TypedArray attributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        primaryButton.setText(attributes.getText(0));
        attributes.recycle();
        addChild(imageView);
        addChild(titleView);
        addChild(descView);
        addChild(primaryButton);
    }

    public void setImageRes(int imageRes) {
        imageView.setImageResource(imageRes);
        imageView.setVisibility(VISIBLE);
    }

    public void setTitle(CharSequence title) {
        showText(titleView, title);
    }

    public void setDesc(CharSequence desc) {
        showText(descView, desc);
    }

    public void setPrimaryText(CharSequence text) {
        showText(primaryButton, text);
    }

    public void setPrimaryClickListener(View.OnClickListener listener) {
        primaryButton.setOnClickListener(listener);
        primaryButton.setVisibility(VISIBLE);
    }

    private static void showText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(VISIBLE);
    }

    private TextView createText(int sizeSp, int colorRes) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private void addChild(View child) {
        child.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        addView(child, params);
    }
}
