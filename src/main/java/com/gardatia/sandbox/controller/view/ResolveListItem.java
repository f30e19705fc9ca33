/*
 * One row of a resolver list, built in code: a 24dp icon on the left followed by a vertical column
 * of two single-line texts. The icon and the two texts get view ids 1, 2 and 3, and the column
 * gets id 4. The getters look the children up by those ids so a list adapter can fill them after
 * construction.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.DisplayUtil;

public class ResolveListItem extends LinearLayout {
    static {
        Covode.recordClassIndex(191514);
    }

    public ResolveListItem(Context context) {
        super(context);
        init();
    }

    private void init() {
        // AbsListView params make the row a list item that fills the list's width and wraps its
        // content's height.
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        int height = (int) DisplayUtil.dpToPx(getResources(), 40);
        int margin = (int) DisplayUtil.dpToPx(getResources(), 4);
        // The 40dp minimum keeps the row's height even when both texts are empty.
        setMinimumHeight(height);
        setPadding(0, margin, 0, margin);

        setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = new ImageView(getContext());
        int iconWidth = (int) DisplayUtil.dpToPx(getResources(), 24);
        int iconHeight = (int) DisplayUtil.dpToPx(getResources(), 24);
        LayoutParams imageLayoutParams = new LayoutParams(iconWidth, iconHeight);
        imageLayoutParams.gravity = Gravity.START | Gravity.CENTER;

        int paddingVertical = (int) DisplayUtil.dpToPx(getResources(), 12);
        int paddingHorizontal = (int) DisplayUtil.dpToPx(getResources(), 20);
        // Margins of 20dp at the sides and 12dp above and below give the 24dp icon a 48dp-tall
        // slot; with the row's 4dp padding top and bottom, a row is at least 56dp tall.
        imageLayoutParams.setMargins(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        int idImageView = 1;
        imageView.setId(idImageView);
        addView(imageView, imageLayoutParams);


        LinearLayout textLayout = new LinearLayout(getContext());
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.gravity = Gravity.START | Gravity.CENTER;

        textLayout.setOrientation(LinearLayout.VERTICAL);
        int textLayoutId = 4;
        textLayout.setId(textLayoutId);


        TextView text1 = new TextView(getContext());
        text1.setWidth(LayoutParams.WRAP_CONTENT);
        text1.setHeight(LayoutParams.WRAP_CONTENT);
        text1.setTextColor(Color.rgb(0, 0, 0));

        // Each text is held to exactly one line, so long labels scroll as a marquee instead of
        // wrapping and changing the row height.
        text1.setMinLines(1);
        text1.setMaxLines(1);
        text1.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        int idText1 = 2;
        text1.setId(idText1);
        textLayout.addView(text1);


        TextView text2 = new TextView(getContext());
        text2.setTextAppearance(getContext(), android.R.attr.textAppearanceSmall);
        text2.setWidth(LayoutParams.WRAP_CONTENT);
        text2.setHeight(LayoutParams.WRAP_CONTENT);

        text2.setMinLines(1);
        text2.setMaxLines(1);
        text2.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        int idText2 = 3;
        text2.setId(idText2);
        textLayout.addView(text2);
        // The column is added after the icon, so in this horizontal layout it takes the space to
        // the icon's right.
        addView(textLayout, textLayoutParams);


    }

    public ImageView getImageView() {
        return ((ImageView) findViewById(1));
    }

    public TextView getText1() {
        // The first text is the black one; the second one, from getText2, is the smaller secondary
        // line.
        return ((TextView) findViewById(2));
    }

    public TextView getText2() {
        return ((TextView) findViewById(3));
    }
}
