package com.bytedance.ee.bear.bitable.homepage.chart;

import com.google.gson.annotations.SerializedName;
import com.ss.android.lark.appsetting.annotation.AppConfig;

/** The home dashboard's settings. */
@AppConfig(key = "ccm_base_homepage_chart")
public class ChartConfig {
    @SerializedName("max_chart_count")
    private int maxChartCount = 20;

    /** How many charts the home dashboard holds at most. */
    public int b() {
        return maxChartCount;
    }
}
