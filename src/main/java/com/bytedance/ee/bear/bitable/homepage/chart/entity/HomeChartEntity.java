package com.bytedance.ee.bear.bitable.homepage.chart.entity;

/** A chart of the home dashboard, as the renderer's data container keeps it ("chart_entity"). */
public class HomeChartEntity extends ChartEntity {
}
