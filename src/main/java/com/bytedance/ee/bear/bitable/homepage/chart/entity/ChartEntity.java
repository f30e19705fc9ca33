package com.bytedance.ee.bear.bitable.homepage.chart.entity;

import com.bytedance.ee.bear.bitable.homepage.chart.ChartType;

import java.io.Serializable;

/** A dashboard chart: its token, name and type, the base it comes from, and its data once loaded. */
public class ChartEntity implements Serializable {
    private String chartToken;
    private String chartName;
    private int chartType;
    private String baseToken;
    private String baseName;
    private String baseUrl;
    private boolean template;
    private ChartData chartData;

    public String getChartToken() {
        return chartToken;
    }

    public void setChartToken(String chartToken) {
        this.chartToken = chartToken;
    }

    public String getChartName() {
        return chartName;
    }

    public void setChartName(String chartName) {
        this.chartName = chartName;
    }

    public int getChartType() {
        return chartType;
    }

    public void setChartType(int chartType) {
        this.chartType = chartType;
    }

    public ChartType getChartTypeEnum() {
        return ChartType.of(chartType);
    }

    public String getBaseToken() {
        return baseToken;
    }

    public void setBaseToken(String baseToken) {
        this.baseToken = baseToken;
    }

    public String getBaseName() {
        return baseName;
    }

    public void setBaseName(String baseName) {
        this.baseName = baseName;
    }

    /** The link of the base the chart comes from. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The base is a template, shown for preview. */
    public boolean isTemplate() {
        return template;
    }

    public void setTemplate(boolean template) {
        this.template = template;
    }

    public ChartData getChartData() {
        return chartData;
    }

    public void setChartData(ChartData chartData) {
        this.chartData = chartData;
    }
}
