// Stand-in for the Lynx engine's plain native container view (com.zenlafen.tasm.behavior.ui.view),
// which no registry serves: a frame that tells its UI when its children are drawn.
package com.zenlafen.tasm.behavior.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class AndroidView extends FrameLayout {
    public interface DrawListener {
        void afterDispatchDraw(Canvas canvas);
    }

    private DrawListener drawListener;

    public AndroidView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setDrawListener(DrawListener listener) {
        drawListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (drawListener != null) {
            drawListener.afterDispatchDraw(canvas);
        }
    }
}
