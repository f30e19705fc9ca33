package com.ss.android.lark.piece.layout;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ss.android.lark.piece.core.PieceGroup;

/**
 * Lays its pieces out in a row (LinearLayout.HORIZONTAL) or a column (LinearLayout.VERTICAL).
 */
public class LinearPieceGroup extends PieceGroup<LinearPieceGroup, LinearLayout.LayoutParams> {
    private final int orientation;

    public LinearPieceGroup(int orientation) {
        this.orientation = orientation;
    }

    @Override
    protected ViewGroup onCreateGroupView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        return layout;
    }

    /** Full width in a column, full height in a row. */
    @Override
    protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return orientation == LinearLayout.VERTICAL
                ? new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
