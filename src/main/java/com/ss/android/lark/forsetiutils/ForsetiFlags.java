package com.ss.android.lark.forsetiutils;

/**
 * Flags of the Forseti container, in which MainActivity hosts the other pages itself. While it is
 * on, windows whose context is MainActivity keep the bar colours MainActivity set.
 */
public final class ForsetiFlags {
    private ForsetiFlags() {
    }

    public static boolean isHookEnabled() {
        return ForsetiFlag.isEnabled();
    }

    public static final class ForsetiFlag {
        private static volatile boolean enabled;

        /** Set by MainActivity when it hosts its pages in the Forseti container. */
        public static volatile boolean isInterceptNavigation;

        private ForsetiFlag() {
        }

        public static void setEnabled(boolean on) {
            enabled = on;
            isInterceptNavigation = on;
        }

        public static boolean isEnabled() {
            return enabled;
        }

        public static boolean isInterceptEnabled() {
            return enabled;
        }
    }
}
