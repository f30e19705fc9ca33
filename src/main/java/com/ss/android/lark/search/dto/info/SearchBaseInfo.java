package com.ss.android.lark.search.dto.info;

import java.io.Serializable;

/**
 * One search result or picked item: its id and the title shown for it. Each kind of result
 * (chatter, chat, ...) extends it.
 */
public class SearchBaseInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
