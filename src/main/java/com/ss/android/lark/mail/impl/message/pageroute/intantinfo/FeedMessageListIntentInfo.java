package com.ss.android.lark.mail.impl.message.pageroute.intantinfo;

/** A thread opened from a feed card; leaving it goes back to the main window when the card asked so. */
public class FeedMessageListIntentInfo extends MessageListIntenInfo {
    private final boolean backToMain;

    public FeedMessageListIntentInfo(String threadId, boolean backToMain) {
        super(null, threadId);
        this.backToMain = backToMain;
    }

    public boolean isBackToMain() {
        return backToMain;
    }
}
