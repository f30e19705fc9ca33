package com.bytedance.ee.bear.operation.view.strategy;

import android.content.Intent;

/** The handler of an operation code: 1 is the edition notice; other codes have none. */
public final class StrategyHandlerFactory {
    public static final int EDITION_NOTICE = 1;

    private StrategyHandlerFactory() {
    }

    public static StrategyHandler create(Intent intent, int code) {
        if (code == EDITION_NOTICE) {
            return new EditionNoticeHandler(intent.getStringExtra("operation_source"));
        }
        return null;
    }
}
