/*
 * Builds a resolver sheet entirely in code: a header row with a title and a hidden profile button,
 * then a list, then a hidden empty-state message. Each child gets a fixed integer id from 1 to 8,
 * and the getters find the children again by those same ids. Any id changed in init must therefore
 * be changed in its getter too. The layout only gets children when it is created through the
 * one-argument constructor, which runs init after passing down the constructor chain.
 */
package com.gardatia.sandbox.controller.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.utility.DisplayUtil;

public class ResolverList extends ResolverDrawerLayout {

    static {
        Covode.recordClassIndex(191529);
    }

    /**
     * Only this constructor calls init, and it does so after the chain to the three-argument
     * constructor has finished. Views built through the other two constructors, such as from XML,
     * have no children, so the getters find nothing.
     */
    public ResolverList(Context context) {
        this(context, null);
        init();
    }

    public ResolverList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResolverList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private void init() {
        // The root fills its parent and takes id 1, which getContentPanel looks up.
        LayoutParams contentPanelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        int contentPanelId = 1;
        setId(contentPanelId);
        setLayoutParams(contentPanelParams);

        //header.info.title
        LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout header = new LinearLayout(getContext());
        header.setLayoutParams(headerParams);
        header.isShown();
        header.setBackgroundColor(Color.WHITE);

        int layoutId = 2;
        header.setId(layoutId);
        // Header elevation is 8dp converted to whole pixels. setElevation exists only from
        // Lollipop on, so older devices draw the header flat.
        int headerElevation = (int) DisplayUtil.dpToPx(getResources(), 8);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            header.setElevation(headerElevation);
        }

        // Width 0 with weight 1 lets the title take all the horizontal space the profile button
        // leaves in the header row.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
        TextView title = new TextView(getContext());
        title.setGravity(Gravity.START);
        // The title has a 56dp minimum height plus 8dp of padding above and below.
        int minHeight = (int) DisplayUtil.dpToPx(getResources(), 56);
        title.setMinHeight(minHeight);
        int vi = (int) DisplayUtil.dpToPx(getResources(), 8);
        title.setPadding(0, vi, 0, vi);

        int titleId = 3;
        title.setId(titleId);
        header.addView(title, titleParams);

        //header.info.profile_button
        int height = (int) DisplayUtil.dpToPx(getResources(), 48);
        // The profile button is a fixed 48dp tall with a 4dp top margin.
        LinearLayout.LayoutParams profileButtonParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
        profileButtonParams.setMargins(0, (int) DisplayUtil.dpToPx(getResources(), 4), 0, 0);

        LinearLayout profileButton = new LinearLayout(getContext());
        profileButton.setLayoutParams(profileButtonParams);
        profileButton.setFocusable(true);

        vi = (int) DisplayUtil.dpToPx(getResources(), 4);
        int hi = (int) DisplayUtil.dpToPx(getResources(), 8);
        profileButton.setPadding(0, vi, 0, vi);
        // On API 17 and above, setPaddingRelative sets start and end to 8dp and top and bottom to
        // 0, replacing the 4dp vertical padding set just before. Below that level only the 4dp
        // vertical padding applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            profileButton.setPaddingRelative(hi, 0, hi, 0);
        }

        // Hidden by default; callers reach it through getProfileButton to show it.
        profileButton.setVisibility(View.GONE);

        int profileButtonId = 4;
        profileButton.setId(profileButtonId);

        int paddingLeft = (int) DisplayUtil.dpToPx(getResources(), 24);
        int paddingRight = (int) DisplayUtil.dpToPx(getResources(), 24);
        // Both values are 24dp and serve as the icon's width and height, giving a 24dp square with
        // 12dp margins above and below.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(paddingLeft, paddingRight);
        iconParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        int margin = (int) DisplayUtil.dpToPx(getResources(), 12);
        iconParams.setMargins(0, margin, 0, margin);

        ImageView icon = new ImageView(getContext());
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        int iconId = 5;
        icon.setId(iconId);

        profileButton.addView(icon, iconParams);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;

        TextView text1 = new TextView(getContext());
        text1.setMinLines(1);
        text1.setMaxLines(1);
        // Exactly one line; text longer than the button is cut with a marquee ellipsis.
        text1.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        int text1Id = 6;
        text1.setId(text1Id);

        profileButton.addView(text1, textParams);

        header.addView(profileButton);

        addView(header);

        //resolverList
        LayoutParams resolverListParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // The list follows the header in the root's child order and has its divider removed. On
        // Lollipop and later it also gets 8dp elevation and nested scrolling.
        ListView resolverList = new ListView(getContext());
        resolverList.setBackgroundColor(Color.WHITE);
        resolverList.setClipToPadding(false);
        resolverList.setDivider(null);

        int resolverListElevation = (int) DisplayUtil.dpToPx(getResources(), 8);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            resolverList.setElevation(resolverListElevation);
            resolverList.setNestedScrollingEnabled(true);
        }

        resolverList.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        int listId = 7;
        resolverList.setId(listId);

        addView(resolverList, resolverListParams);

        //empty
        LayoutParams emptyParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The empty message fills the parent, is centred with 32dp padding on every side, and
        // stays GONE until a caller shows it via getEmpty.
        TextView empty = new TextView(getContext());
        empty.setGravity(Gravity.CENTER);

        int padding = (int) DisplayUtil.dpToPx(getResources(), 32);
        empty.setPadding(padding, padding, padding, padding);
        empty.setText("No apps can perform this action.");

        int emptyId = 8;
        empty.setId(emptyId);
        empty.setVisibility(View.GONE);

        addView(empty, emptyParams);
    }

    /**
     * init gives this layout itself id 1, and findViewById checks the view's own id before its
     * children, so this returns this instance.
     */
    public ResolverDrawerLayout getContentPanel() {
        return findViewById(1);
    }

    /**
     * Each getter looks up an id that init assigned: 8 is the empty text, 5 the icon, 4 the
     * profile button, 7 the list, 6 the profile label and 3 the title.
     */
    public TextView getEmpty() {
        return findViewById(8);
    }

    public ImageView getIcon() {
        return findViewById(5);
    }

    /**
     * Returns the header row, id 2, which holds the title and the profile button.
     */
    public LinearLayout getLoadingText() {
        return findViewById(2);
    }

    public LinearLayout getProfileButton() {
        return findViewById(4);
    }

    public ListView getResolverList() {
        return findViewById(7);
    }

    public TextView getText1() {
        return findViewById(6);
    }

    public TextView getTitle() {
        return findViewById(3);
    }
}
