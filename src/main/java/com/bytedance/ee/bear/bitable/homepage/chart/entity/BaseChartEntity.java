package com.bytedance.ee.bear.bitable.homepage.chart.entity;

/** A chart known by its base and token only. */
public class BaseChartEntity extends ChartEntity {
    public BaseChartEntity(String baseToken, String baseName, String chartToken, boolean template, int chartType) {
        setBaseToken(baseToken);
        setBaseName(baseName);
        setChartToken(chartToken);
        setTemplate(template);
        setChartType(chartType);
    }
}
