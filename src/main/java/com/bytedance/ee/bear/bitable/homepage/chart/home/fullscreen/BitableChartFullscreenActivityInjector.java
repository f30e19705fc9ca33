package com.bytedance.ee.bear.bitable.homepage.chart.home.fullscreen;

public interface BitableChartFullscreenActivityInjector {
    void inject(BitableChartFullscreenActivity bitableChartFullscreenActivity);
}
