/*
 * Callback that receives a team identifier, as a long, through accept.
 */
package com.ss.android.lark.team.callback;

import com.bytedance.covode.number.Covode;

public interface TeamIdListener {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(157316);
        return true;
    }

    void accept(long teamId);
}
