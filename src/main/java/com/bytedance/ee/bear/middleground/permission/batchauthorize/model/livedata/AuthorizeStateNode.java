package com.bytedance.ee.bear.middleground.permission.batchauthorize.model.livedata;

/**
 * What the whole list allows: granting all (some shareable documents are closed to the chat),
 * revoking all (all are open to it) or nothing (the sender may share none); with the counts.
 */
public class AuthorizeStateNode {
    public enum BatchAuthorizeState {
        MODE_UNABLE, MODE_ALL_BATCH, MODE_ALL_DISBATCH
    }

    private final BatchAuthorizeState state;
    private final int permittedCount;
    private final int totalCount;

    public AuthorizeStateNode(BatchAuthorizeState state, int permittedCount, int totalCount) {
        this.state = state;
        this.permittedCount = permittedCount;
        this.totalCount = totalCount;
    }

    public BatchAuthorizeState getState() {
        return state;
    }

    public int getPermittedCount() {
        return permittedCount;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
