package com.ss.android.lark.piece.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A part of a page that builds its own view from code. Pieces are put together in PieceGroups,
 * and a PieceManager ties the tree to its screen: it gives each piece its host and passes on the
 * screen's results, back presses and destruction.
 */
public abstract class Piece {
    private PieceGroup<?, ?> parent;
    private PieceManager host;
    private View view;
    private int id = View.NO_ID;
    private int visibility = View.VISIBLE;

    /** Builds this piece's view; called once, by createView. */
    protected abstract View onCreateView(Context context);

    /** Builds the view, or returns the one already built. */
    public View createView(Context context) {
        if (view == null) {
            view = onCreateView(context);
            if (id != View.NO_ID) {
                view.setId(id);
            }
            view.setVisibility(visibility);
        }
        return view;
    }

    /** The built view, or null before createView. */
    public View getView() {
        return view;
    }

    public Piece withId(int id) {
        this.id = id;
        if (view != null) {
            view.setId(id);
        }
        return this;
    }

    public Piece withVisibility(int visibility) {
        setVisibility(visibility);
        return this;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** The manager of this piece's tree, or null before one is built. */
    public PieceManager getHost() {
        return host;
    }

    void setHost(PieceManager host) {
        this.host = host;
    }

    public PieceGroup<?, ?> getParent() {
        return parent;
    }

    void setParent(PieceGroup<?, ?> parent) {
        this.parent = parent;
    }

    /** The data store of the tree's root group. */
    public PieceDataStore getDataStore() {
        return parent != null ? parent.getDataStore() : null;
    }

    /** Called once the piece has its host. */
    protected void onCreate() {
    }

    /** Called when the screen is destroyed. */
    protected void onDestroy() {
    }

    /** Returns true when the piece consumed the back press. */
    protected boolean onBackPressed() {
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
