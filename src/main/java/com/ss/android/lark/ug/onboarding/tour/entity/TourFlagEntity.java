/*
 * Holds a flag's enabled state and its display text, both set once in the constructor and exposed
 * only through getters.
 */
package com.ss.android.lark.ug.onboarding.tour.entity;

import com.bytedance.covode.number.Covode;

public class TourFlagEntity {
    private boolean enabled;
    private String text;

    static {
        Covode.recordClassIndex(162784);
    }

    public TourFlagEntity(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }
}
