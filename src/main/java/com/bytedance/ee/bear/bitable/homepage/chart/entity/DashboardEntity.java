package com.bytedance.ee.bear.bitable.homepage.chart.entity;

import java.util.ArrayList;
import java.util.List;

/** A base's dashboard and its charts. */
public class DashboardEntity {
    private final String id;
    private final String name;
    private final List<ChartEntity> charts;

    public DashboardEntity(String id, String name, List<ChartEntity> charts) {
        this.id = id;
        this.name = name;
        this.charts = charts == null ? new ArrayList<>() : charts;
    }

    /** The dashboard's name. */
    public String a() {
        return name;
    }

    /** The dashboard's id. */
    public String b() {
        return id;
    }

    /** Its charts, in order. */
    public List<ChartEntity> d() {
        return charts;
    }
}
