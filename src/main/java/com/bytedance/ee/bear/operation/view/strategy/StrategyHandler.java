package com.bytedance.ee.bear.operation.view.strategy;

import androidx.fragment.app.FragmentActivity;

/** What OperationStrategyActivity shows for an operation code. */
public interface StrategyHandler {
    void handle(FragmentActivity activity);
}
