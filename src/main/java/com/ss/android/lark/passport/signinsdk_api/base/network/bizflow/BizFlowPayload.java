package com.ss.android.lark.passport.signinsdk_api.base.network.bizflow;

import java.io.Serializable;

/**
 * The business flow a passport request runs in (a login, the user center, ...), carried from page
 * to page in intents.
 */
public final class BizFlowPayload implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final BizFlowPayload EMPTY = new BizFlowPayload(null);

    private final Serializable flow;

    private BizFlowPayload(Serializable flow) {
        this.flow = flow;
    }

    public static BizFlowPayload create(Serializable flow) {
        return new BizFlowPayload(flow);
    }

    /** The payload of no flow. */
    public static BizFlowPayload empty() {
        return EMPTY;
    }

    public Serializable getFlow() {
        return flow;
    }

    @Override
    public String toString() {
        return "BizFlowPayload{flow=" + (flow == null ? "none" : flow.getClass().getSimpleName()) + "}";
    }
}
