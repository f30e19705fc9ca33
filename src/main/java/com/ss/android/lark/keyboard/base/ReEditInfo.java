package com.ss.android.lark.keyboard.base;

import java.io.Serializable;

/** A recalled message reopened in the input: its draft's edit id and the original's create time. */
public class ReEditInfo implements Serializable {
    public final String editId;
    public final long createTime;
    public final boolean fromDraft;

    public ReEditInfo(String editId, long createTime, boolean fromDraft) {
        this.editId = editId;
        this.createTime = createTime;
        this.fromDraft = fromDraft;
    }
}
