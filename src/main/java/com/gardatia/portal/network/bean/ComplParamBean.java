/*
 * Pairs two integer codes, a trigger condition and a processing operation, with plain accessors.
 * It does not extend BaseResponseBean, so it carries no shared response fields.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

public class ComplParamBean {
    private int processingOperation;
    private int triggerCondition;

    static {
        Covode.recordClassIndex(190521);
    }

    public int getProcessingOperation() {
        return processingOperation;
    }

    public int getTriggerCondition() {
        return triggerCondition;
    }

    public void setProcessingOperation(int processingOperation) {
        this.processingOperation = processingOperation;
    }

    public void setTriggerCondition(int triggerCondition) {
        this.triggerCondition = triggerCondition;
    }
}
