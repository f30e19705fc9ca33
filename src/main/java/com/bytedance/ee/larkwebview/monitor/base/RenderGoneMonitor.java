package com.bytedance.ee.larkwebview.monitor.base;

/** Whether a web view's render process went away since the last check. */
public final class RenderGoneMonitor {
    public static final RenderGoneMonitor INSTANCE = new RenderGoneMonitor();
    private volatile boolean renderGone;

    private RenderGoneMonitor() {
    }

    public void setRenderGone(boolean renderGone) {
        this.renderGone = renderGone;
    }

    public boolean isRenderGone() {
        return renderGone;
    }
}
