package com.ss.android.lark.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout around a scrolling content view: a pull down at the content's top refreshes, a pull up
 * at its bottom loads more, as its handler allows. The footer shows while more is loading, until
 * refreshComplete.
 */
public class LKUIPtrFrameLayout extends FrameLayout {
    private final List<LKUIPtrUIHandler> uiHandlers = new ArrayList<>();
    private final int touchSlop;
    private LKUIPtrDefaultHandler2 ptrHandler;
    private View footer;
    private boolean loading;
    private boolean forceBackWhenComplete;
    private boolean disableWhenHorizontalMove;
    private float downX;
    private float downY;

    public LKUIPtrFrameLayout(Context context) {
        this(context, null);
    }

    public LKUIPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPtrHandler(LKUIPtrDefaultHandler2 handler) {
        ptrHandler = handler;
    }

    public void addPtrUIHandler(LKUIPtrUIHandler handler) {
        uiHandlers.add(handler);
    }

    public void setFooterView(View view) {
        if (footer != null) {
            removeView(footer);
        }
        footer = view;
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** Whether the content springs back at once when loading completes. */
    public void setForceBackWhenComplete(boolean force) {
        forceBackWhenComplete = force;
    }

    /** Whether a mostly horizontal drag is left to the content (such as a pager). */
    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Loads more without a pull, when the handler allows it. */
    public void autoLoadMore() {
        if (!loading && ptrHandler != null && ptrHandler.checkCanDoLoadMore(this, getContent(), footer)) {
            begin(false);
        }
    }

    /** Ends a refresh or load-more: the footer hides and the indicators are told. */
    public void refreshComplete() {
        if (!loading) {
            return;
        }
        loading = false;
        if (footer != null) {
            footer.setVisibility(GONE);
        }
        if (forceBackWhenComplete && getContent() != null) {
            getContent().setTranslationY(0);
        }
        for (LKUIPtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshComplete(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                if (loading || ptrHandler == null || Math.abs(dy) < touchSlop
                        || (disableWhenHorizontalMove && Math.abs(dx) > Math.abs(dy))) {
                    break;
                }
                if (dy > 0 && ptrHandler.checkCanDoRefresh(this, getContent(), null)) {
                    begin(true);
                } else if (dy < 0 && ptrHandler.checkCanDoLoadMore(this, getContent(), footer)) {
                    begin(false);
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    private void begin(boolean refresh) {
        loading = true;
        if (!refresh && footer != null) {
            footer.setVisibility(VISIBLE);
        }
        for (LKUIPtrUIHandler handler : uiHandlers) {
            handler.onUIRefreshBegin(this);
        }
        if (refresh) {
            ptrHandler.onRefreshBegin(this);
        } else {
            ptrHandler.onLoadMoreBegin(this);
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != footer) {
                return getChildAt(i);
            }
        }
        return null;
    }
}
