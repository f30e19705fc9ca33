package com.bytedance.ee.larkwebview.bridge;

/** How a bridge call ended, as the page's callback receives it. */
public enum Status {
    SUCCESS("success"),
    FAILED("failed"),
    NO_HANDLER("no_handler"),
    DISABLED("disabled");

    private final String value;

    Status(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
