package com.ss.android.lark.kacrc;

/**
 * The resource ids as constants for ButterKnife's annotations (its build plugin generates this
 * class from R): each equals the R id of the same name.
 */
public final class R2 {
    private R2() {
    }

    public static final class id {
        private id() {
        }

        public static final int vote_people_avator = R.id.vote_people_avator;
        public static final int vote_people_name = R.id.vote_people_name;
        public static final int vote_master = R.id.vote_master;
        public static final int external_votter_tag = R.id.external_votter_tag;
    }
}
