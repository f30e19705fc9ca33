package com.ss.android.lark.piece.core;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A piece that holds other pieces and lays their views out in one ViewGroup, in the order they
 * were added. Every setter returns the group itself, so calls can be chained.
 *
 * @param <G>  the group's own type
 * @param <LP> the layout params its ViewGroup takes
 */
public abstract class PieceGroup<G extends PieceGroup<G, LP>, LP extends ViewGroup.LayoutParams> extends Piece {
    private final List<Piece> children = new ArrayList<>();
    private final List<LP> childParams = new ArrayList<>();
    private PieceDataStore dataStore;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private Integer backgroundColor;

    /** The empty ViewGroup the children's views are added to. */
    protected abstract ViewGroup onCreateGroupView(Context context);

    /** Layout params for a child added without its own. */
    protected abstract LP generateDefaultLayoutParams();

    @SuppressWarnings("unchecked")
    private G self() {
        return (G) this;
    }

    public G add(Piece piece) {
        return add(piece, null);
    }

    /** params null means the group's default layout params. */
    public G add(Piece piece, LP params) {
        piece.setParent(this);
        children.add(piece);
        childParams.add(params);
        return self();
    }

    public G addPiece(Piece piece) {
        return add(piece);
    }

    public G addPieceWithLayoutParams(Piece piece, LP params) {
        return add(piece, params);
    }

    public List<Piece> getChildren() {
        return children;
    }

    /** Width and height of the group's own view, as layout params take them. */
    public G setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return self();
    }

    public G setLayoutSize(int width, int height) {
        return setSize(width, height);
    }

    public G size(int width, int height) {
        return setSize(width, height);
    }

    /** A color value (not a resource) for the group's background. */
    public G setBackgroundColor(int color) {
        backgroundColor = color;
        if (getView() != null) {
            getView().setBackgroundColor(color);
        }
        return self();
    }

    public G setBackground(int color) {
        return setBackgroundColor(color);
    }

    public G background(int color) {
        return setBackgroundColor(color);
    }

    /** The root group's store; a group inside another shares its parent's. */
    @Override
    public PieceDataStore getDataStore() {
        if (getParent() != null) {
            return getParent().getDataStore();
        }
        if (dataStore == null) {
            dataStore = new PieceDataStore();
        }
        return dataStore;
    }

    /** Builds the view tree, the same as createView. */
    public View build(Context context) {
        return createView(context);
    }

    @Override
    protected View onCreateView(Context context) {
        ViewGroup group = onCreateGroupView(context);
        group.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        if (backgroundColor != null) {
            group.setBackgroundColor(backgroundColor);
        }
        for (int i = 0; i < children.size(); i++) {
            LP params = childParams.get(i);
            Piece child = children.get(i);
            if (params == null && child instanceof PieceGroup) {
                params = generateDefaultLayoutParams();
                params.width = ((PieceGroup<?, ?>) child).width;
                params.height = ((PieceGroup<?, ?>) child).height;
            }
            group.addView(child.createView(context), params != null ? params : generateDefaultLayoutParams());
        }
        return group;
    }

    @Override
    void setHost(PieceManager host) {
        super.setHost(host);
        for (Piece child : children) {
            child.setHost(host);
        }
    }

    @Override
    protected void onCreate() {
        for (Piece child : children) {
            child.onCreate();
        }
    }

    @Override
    protected void onDestroy() {
        for (Piece child : children) {
            child.onDestroy();
        }
    }

    /** Asks the last added child first. */
    @Override
    protected boolean onBackPressed() {
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Piece child : children) {
            child.onActivityResult(requestCode, resultCode, data);
        }
    }

    /** This group or the first piece under it that is a type, depth first. */
    <T> T findPiece(Class<T> type) {
        if (type.isInstance(this)) {
            return type.cast(this);
        }
        for (Piece child : children) {
            if (child instanceof PieceGroup) {
                T found = ((PieceGroup<?, ?>) child).findPiece(type);
                if (found != null) {
                    return found;
                }
            } else if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }
}
