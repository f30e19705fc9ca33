/*
 * Builds a modal chooser panel in code: a translucent full-screen backdrop holding an inset white
 * card. The card has a grey title bar at the top, a Cancel button pinned to the bottom, and a list
 * filling the space between them. Children carry fixed ids, and both the relative-layout rules
 * between them and the three getters rely on those ids. ShareActivity sets this view as its
 * content and reads the list and cancel views through the getters.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;
import com.gardatia.sandbox.controller.utility.DisplayUtil;

public class ShareListView extends RelativeLayout {
    private final static String TAG;

    static {
        Covode.recordClassIndex(191535);
        TAG = ShareListView.class.getSimpleName();
    }

    public ShareListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // In self-control mode, the title, cancel text and list are created with AppEnv's context,
        // so their string resources and theme come from that context. Everything else uses this
        // view's own context.
        Context textContext;
        if (AppEnv.isModeSelfControl()) {
            textContext = AppEnv.getContext();
        } else {
            textContext = getContext();
        }

        LayoutParams contentLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setId(1);
        setLayoutParams(contentLp);

        // The white card is inset 25dp on the left and right and 100dp on the top and bottom
        // inside the dimmed backdrop.
        int hi = (int) DisplayUtil.dpToPx(getResources(), 25);
        int vi = (int) DisplayUtil.dpToPx(getResources(), 100);
        // A translucent black backdrop fills the whole view behind the card.
        setBackgroundColor(0x66000000);

        LayoutParams backgroundLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backgroundLp.setMargins(hi, vi, hi, vi);
        RelativeLayout layout = new RelativeLayout(getContext());
        layout.setLayoutParams(backgroundLp);
        layout.setBackgroundColor(Color.WHITE);
        layout.setId(2);

        // An 8dp elevation lifts the card on Lollipop and later; earlier versions skip it.
        int elevation = (int) DisplayUtil.dpToPx(getResources(), 8);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setElevation(elevation);
        }

        // The title sits at the top of the card by default, and the list is placed below it
        // through its id 3.
        LayoutParams titleLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        TextView title = new TextView(textContext);
        title.setText(R.string.sharelistview_top_hint_text);
        title.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        int minHeight = (int) DisplayUtil.dpToPx(getResources(), 40);
        title.setMinHeight(minHeight);
        int padding = (int) DisplayUtil.dpToPx(getResources(), 8);
        title.setPadding(padding, padding, 0, padding);
        title.setId(3);
        title.setTextColor(Color.BLACK);
        title.setBackgroundColor(0xffe8e8e8);

        layout.addView(title, titleLp);

        // Cancel is pinned to the card's bottom with 8dp margins on every side, and the list's
        // ABOVE rule refers to its id 9.
        LayoutParams cancelLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        cancelLp.addRule(ALIGN_PARENT_BOTTOM);

        padding = (int) DisplayUtil.dpToPx(getResources(), 8);
        cancelLp.setMargins(padding, padding, padding, padding);

        TextView cancel = new TextView(textContext);
        cancel.setText(R.string.sharelistview_cancel_btn_text);
        cancel.setTextColor(Color.BLACK);
        cancel.setGravity(Gravity.CENTER);
        minHeight = (int) DisplayUtil.dpToPx(getResources(), 40);
        cancel.setMinHeight(minHeight);
        cancel.setId(9);

        // The background switches between two rectangles with a 1dp grey stroke: white normally
        // and light grey while pressed. The pressed state is added first because StateListDrawable
        // uses the first entry whose states match.
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable clickNormal = new GradientDrawable();
        clickNormal.setShape(GradientDrawable.RECTANGLE);
        clickNormal.setCornerRadius(0.1f);
        clickNormal.setStroke((int) DisplayUtil.dpToPx(getResources(), 1), 0xffd9d9d9);
        clickNormal.setColor(Color.WHITE);
        GradientDrawable clickPressed = new GradientDrawable();
        clickPressed.setShape(GradientDrawable.RECTANGLE);
        clickPressed.setCornerRadius(0.1f);
        clickPressed.setStroke((int) DisplayUtil.dpToPx(getResources(), 1), 0xffd9d9d9);
        clickPressed.setColor(0xfff6f6f6);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, clickPressed);
        stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, clickNormal);
        // setBackground exists from Jelly Bean on; older versions use setBackgroundDrawable
        // instead.
        cancel.setClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cancel.setBackground(stateListDrawable);
        } else {
            cancel.setBackgroundDrawable(stateListDrawable);
        }

        layout.addView(cancel, cancelLp);

        // The list sits below the title and above cancel, so its height is limited to the space
        // between them.
        LayoutParams listLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        listLp.addRule(BELOW, title.getId());
        listLp.addRule(ABOVE, cancel.getId());
        ListView list = new ListView(textContext);
        // Rows turn light grey while pressed and stay white otherwise. Dividers are a 1dp
        // near-white grey.
        StateListDrawable selectorDrawable = new StateListDrawable();
        selectorDrawable.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(0xffe3e3e3));
        selectorDrawable.addState(new int[]{-android.R.attr.state_pressed},
                new ColorDrawable(Color.WHITE));
        list.setSelector(selectorDrawable);
        list.setBackgroundColor(Color.WHITE);
        list.setClipToPadding(false);
        list.setDivider(new ColorDrawable(0xfff6f6f6));
        list.setDividerHeight((int) DisplayUtil.dpToPx(getResources(), 1));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            list.setNestedScrollingEnabled(true);
        }
        list.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        list.setId(7);

        layout.addView(list, listLp);


        addView(layout);

    }

    /**
     * These getters look up ids 3, 9 and 7 assigned in init; ShareActivity uses them to reach the
     * title, the cancel button and the list.
     */
    public TextView getTitle() {
        return findViewById(3);
    }

    public TextView getCancel() {
        return findViewById(9);
    }

    public ListView getListView() {
        return findViewById(7);
    }

}
