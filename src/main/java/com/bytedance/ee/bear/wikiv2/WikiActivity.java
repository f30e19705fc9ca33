package com.bytedance.ee.bear.wikiv2;

import com.bytedance.ee.bear.document.DocActivity;

/** The page of a wiki link: the wiki node's document page. */
public class WikiActivity extends DocActivity {
    @Override
    protected String getTag() {
        return "WikiActivity";
    }
}
