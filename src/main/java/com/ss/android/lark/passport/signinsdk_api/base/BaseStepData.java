package com.ss.android.lark.passport.signinsdk_api.base;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * One step of a passport flow as the passport server sends it: the page to go to (the name its
 * activity is routed under) and that page's data, as JSON.
 */
public class BaseStepData implements Serializable {
    private static final long serialVersionUID = 1L;

    @JSONField(name = "next_step")
    public String nextStep;

    @JSONField(name = "step_info")
    public String stepInfo;

    public BaseStepData() {
    }

    public BaseStepData(String nextStep, String stepInfo) {
        this.nextStep = nextStep;
        this.stepInfo = stepInfo;
    }

    @Override
    public String toString() {
        return "BaseStepData{" + nextStep + "}";
    }
}
