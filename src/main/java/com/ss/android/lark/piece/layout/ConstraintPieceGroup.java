package com.ss.android.lark.piece.layout;

import android.content.Context;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ss.android.lark.piece.core.PieceGroup;

/**
 * Lays its pieces out in a ConstraintLayout; each piece's constraints come with its layout
 * params, and refer to the other pieces by their ids.
 */
public class ConstraintPieceGroup extends PieceGroup<ConstraintPieceGroup, ConstraintLayout.LayoutParams> {
    @Override
    protected ViewGroup onCreateGroupView(Context context) {
        return new ConstraintLayout(context);
    }

    /** Wraps its content, at the parent's top start. */
    @Override
    protected ConstraintLayout.LayoutParams generateDefaultLayoutParams() {
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        return params;
    }
}
