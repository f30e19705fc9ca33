/*
 * Builds a loading card entirely in code: a white rounded rectangle 140dp wide. It holds a centred
 * icon, a loading message under the icon, and a smaller grey version label below that, aligned
 * right. The children get fixed view ids 1, 2 and 3, which the RelativeLayout BELOW rules use to
 * stack them. The three getters find the children again by the same ids so callers can set the
 * image and texts after construction.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;
import com.gardatia.sandbox.controller.utility.DisplayUtil;

public class LoadingView extends RelativeLayout {
    static {
        Covode.recordClassIndex(191513);
    }

    public LoadingView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The eight values are an x and y radius for each of the four corners, and they are drawn
        // in raw pixels, unlike the dp-converted sizes below.
        float[] roundArray = {8f, 8f, 8f, 8f, 8f, 8f, 8f, 8f};
        RoundRectShape rect = new RoundRectShape(roundArray, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(rect);
        bgDrawable.getPaint().setColor(Color.rgb(0xff, 0xff, 0xff));
        bgDrawable.getPaint().setStyle(Paint.Style.FILL);

        int loadingWidth = (int) DisplayUtil.dpToPx(getResources(), 140);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(loadingWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        // The white fill is set as the background, so the rounded corners shape the whole card.
        setBackgroundDrawable(bgDrawable);

        ImageView imageView = new ImageView(getContext());
        int iconWith = DisplayUtil.dip2px(getContext(), 48);
        int bottom = (int) DisplayUtil.dpToPx(getResources(), 20);
        int top = (int) DisplayUtil.dpToPx(getResources(), 30);
        // The height includes the padding so the icon keeps its own size: 48 + 30 + 20 = 98dp in
        // total, with the padding leaving 48dp for the image.
        LayoutParams imageLayoutParams = new LayoutParams(iconWith, iconWith + bottom + top);
        imageLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageView.setPadding(0, top, 0, bottom);

        // Id 1 is shared by the message's BELOW rule and getImageView; changing it means changing
        // both.
        int idImageView = 1;
        imageView.setId(idImageView);
        // No drawable is set here; callers supply the image through getImageView.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, imageLayoutParams);


        TextView loadingText = new TextView(getContext());
        LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLayoutParams.addRule(RelativeLayout.BELOW, idImageView);
        textLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        loadingText.setText(getResources().getString(R.string.window_loading_text));
        loadingText.setTextColor(Color.rgb(59, 60, 60));
        loadingText.setTextSize(16);
        int idLoadingText = 2;
        loadingText.setId(idLoadingText);
        addView(loadingText, textLayoutParams);


        TextView loadingVer = new TextView(getContext());
        LayoutParams textVerLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textVerLayoutParams.addRule(RelativeLayout.BELOW, idLoadingText);
        // The version label sits under the message but is pinned to the right edge instead of
        // being centred.
        textVerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        loadingVer.setText(getResources().getString(R.string.loading_version));
        int margin = (int) DisplayUtil.dpToPx(getResources(), 6);
        int topVer = (int) DisplayUtil.dpToPx(getResources(), 16);

        loadingVer.setId(3);
        loadingVer.setTextSize(12);
        loadingVer.setTextColor(Color.rgb(153, 153, 153));
        // The 16dp top padding separates the label from the message, and the 6dp right and bottom
        // padding keep it off the card's edges.
        loadingVer.setPadding(0, topVer, margin, margin);
        addView(loadingVer, textVerLayoutParams);
    }

    public ImageView getImageView() {
        // The lookup depends on the id assigned in init; it returns null if the child has been
        // removed.
        return ((ImageView) findViewById(1));
    }

    public TextView getLoadingText() {
        return ((TextView) findViewById(2));
    }

    public TextView getLoadingVer() {
        return ((TextView) findViewById(3));
    }
}
