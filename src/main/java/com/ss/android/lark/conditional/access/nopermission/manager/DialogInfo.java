package com.ss.android.lark.conditional.access.nopermission.manager;

import com.ss.android.lark.kacrc.R;

/** The texts (string resources) of a policy dialog. */
public class DialogInfo {
    private int title;
    private int content;
    private int primaryButtonText = R.string.Lark_Conditions_GotIt;

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getContent() {
        return content;
    }

    public void setContent(int content) {
        this.content = content;
    }

    public int getPrimaryButtonText() {
        return primaryButtonText;
    }

    public void setPrimaryButtonText(int primaryButtonText) {
        this.primaryButtonText = primaryButtonText;
    }
}
