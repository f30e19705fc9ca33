package com.bytedance.ee.bear.wikiv2.wikitreev2.widget.bean;

import com.bytedance.ee.util.io.NonProguard;

/** A node of a wiki space's tree, as the docs API gives it. */
public class TreeNode implements NonProguard {
    public String space_id;
    public String wiki_token;
    public String obj_token;
    public int obj_type;
    public String title;
    public String url;
}
