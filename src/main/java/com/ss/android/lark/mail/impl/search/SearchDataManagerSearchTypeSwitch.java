/*
 * Maps SearchType ordinals to case numbers, 1 for local and 2 for remote search, so a switch on
 * SearchType can branch on plain ints.
 */
package com.ss.android.lark.mail.impl.search;

import com.bytedance.covode.number.Covode;

class SearchDataManagerSearchTypeSwitch {
    // Maps SearchType ordinals to switch case labels.
    static final int[] SWITCH_MAP_SEARCH_TYPE;

    static {
        Covode.recordClassIndex(118751);
        // Any ordinal left unset stays 0 and matches no case.
        SWITCH_MAP_SEARCH_TYPE = new int[SearchDataManager.SearchType.values().length];
        try {
            SWITCH_MAP_SEARCH_TYPE[SearchDataManager.SearchType.LOCAL_SEARCH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SWITCH_MAP_SEARCH_TYPE[SearchDataManager.SearchType.REMOTE_SEARCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
