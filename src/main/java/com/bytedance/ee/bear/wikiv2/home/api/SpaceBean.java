package com.bytedance.ee.bear.wikiv2.home.api;

import com.bytedance.ee.util.io.NonProguard;

/** A wiki space as the docs API lists it. */
public class SpaceBean implements NonProguard {
    public String space_id;
    public String space_name;
    public int space_type;
    public boolean is_star;
}
