package com.android.emm.uunetprotocol.base;

/**
 * How the selected URL categories are read. res is the marker kept in the selected set: All.res
 * selects every category, and Other.res, the id of the catch-all category, turns the selection
 * into the categories left unselected. A set of plain category ids is Normal; an empty set is
 * None. Normal and None have no marker.
 */
public enum CategoryType {
    All("-1"),
    Other("0"),
    Normal(""),
    None("");

    public final String res;

    CategoryType(String res) {
        this.res = res;
    }
}
