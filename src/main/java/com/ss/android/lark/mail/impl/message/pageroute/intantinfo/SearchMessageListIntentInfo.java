package com.ss.android.lark.mail.impl.message.pageroute.intantinfo;

import java.util.ArrayList;
import java.util.List;

/** A thread opened from search results: the keyword it was found by and where it matched. */
public class SearchMessageListIntentInfo extends MessageListIntenInfo {
    public enum SceneType { GlobalMailSearch }

    private final String messageId;
    private final int openType;
    private final String keyword;
    private final String hitInfo;
    private final SceneType sceneType;
    private ArrayList<String> historyKeywords = new ArrayList<>();
    private boolean simpleMode;
    private ArrayList<String> matchedTerms = new ArrayList<>();

    public SearchMessageListIntentInfo(String labelId, String threadId, String messageId, int openType, String keyword,
                                       String hitInfo, SceneType sceneType) {
        super(labelId, threadId);
        this.messageId = messageId;
        this.openType = openType;
        this.keyword = keyword;
        this.hitInfo = hitInfo;
        this.sceneType = sceneType;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getHitInfo() {
        return hitInfo;
    }

    public void setHistoryKeywords(List<String> historyKeywords) {
        this.historyKeywords = historyKeywords == null ? new ArrayList<>() : new ArrayList<>(historyKeywords);
    }

    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }

    /** The words of an advanced query that matched, highlighted in the thread. */
    public void setMatchedTerms(List<String> matchedTerms) {
        this.matchedTerms = matchedTerms == null ? new ArrayList<>() : new ArrayList<>(matchedTerms);
    }

    public List<String> getMatchedTerms() {
        return matchedTerms;
    }
}
