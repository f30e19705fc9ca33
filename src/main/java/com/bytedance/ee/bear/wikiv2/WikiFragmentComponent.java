/*
 * Injector contract that fills in the dependencies of a WikiFragmentHost passed to it.
 */
package com.bytedance.ee.bear.wikiv2;

import com.bytedance.covode.number.Covode;

public interface WikiFragmentComponent {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(29367);
        return true;
    }

    void inject(WikiFragmentHost wikiFragmentHost);
}
