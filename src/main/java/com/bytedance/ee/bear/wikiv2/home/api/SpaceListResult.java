package com.bytedance.ee.bear.wikiv2.home.api;

import com.bytedance.ee.util.io.NonProguard;

import java.util.List;

/** A page of spaces: the spaces, whether more follow, and the label the next page starts after. */
public class SpaceListResult implements NonProguard {
    public List<SpaceBean> spaces;
    public boolean has_more;
    public String last_label;
}
