package com.norriren.component.universe_design.toast;

/** A toast that was made, to take away before it times out. */
public interface ToastHandle {
    void cancel();
}
