package com.ss.android.lark.openplatform_api.keyboard;

/** Told when the soft keyboard's height changes (0 when it hides). */
public interface IKeyboardHeightListener {
    void onKeyboardHeightChanged(KeyboardEvent event);

    class KeyboardEvent {
        private final int height;

        public KeyboardEvent(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }
    }
}
