package com.ss.android.lark.web;

/** What the web container's error page shows: a message and its refresh and VPN buttons. */
public class ErrorPageConfig {
    private String customContent;
    private ButtonConfig customRefreshBtnConfig;
    private ButtonConfig customVPNBtnConfig;

    public String getCustomContent() {
        return customContent;
    }

    public void setCustomContent(String customContent) {
        this.customContent = customContent;
    }

    public ButtonConfig getCustomRefreshBtnConfig() {
        return customRefreshBtnConfig;
    }

    public void setCustomRefreshBtnConfig(ButtonConfig config) {
        this.customRefreshBtnConfig = config;
    }

    public ButtonConfig getCustomVPNBtnConfig() {
        return customVPNBtnConfig;
    }

    public void setCustomVPNBtnConfig(ButtonConfig config) {
        this.customVPNBtnConfig = config;
    }

    /** A button of the error page: its text, or hidden; a click sends its event with the extra string. */
    public static class ButtonConfig {
        private String customEvent;
        private String customExtraString;
        private String customText;
        private boolean hideBtn;

        public String getCustomEvent() {
            return customEvent;
        }

        public void setCustomEvent(String customEvent) {
            this.customEvent = customEvent;
        }

        public String getCustomExtraString() {
            return customExtraString;
        }

        public void setCustomExtraString(String customExtraString) {
            this.customExtraString = customExtraString;
        }

        public String getCustomText() {
            return customText;
        }

        public void setCustomText(String customText) {
            this.customText = customText;
        }

        public boolean isHideBtn() {
            return hideBtn;
        }

        public void setHideBtn(boolean hideBtn) {
            this.hideBtn = hideBtn;
        }
    }
}
