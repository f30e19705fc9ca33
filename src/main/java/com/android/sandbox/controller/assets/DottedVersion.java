/*
 * Parses and compares version strings of two to six or more dot-separated integers, keeping up to
 * five leading parts plus a separate final build number.
 */
package com.android.sandbox.controller.assets;

import android.text.TextUtils;

public class DottedVersion {
    private int[] parts;
    private int build;

    private DottedVersion(int[] parts, int build) {
        this.parts = parts;
        this.build = build;
    }

    public static DottedVersion parse(String verString) {
        if (TextUtils.isEmpty(verString)) {
            return null;
        }
        String[] vs = verString.trim().split("\\.");
        if (vs.length < 2) {
            return null;
        }
        int[] parts = new int[5];
        int last = vs.length - 1;
        for (int i = 0; i < last && i < 5; ++i) {
            parts[i] = Integer.parseInt(vs[i]);
        }
        return new DottedVersion(parts, Integer.parseInt(vs[last]));
    }

    /**
     * Compares part by part, then by build, and returns the first difference by subtraction, so
     * only the sign is meaningful.
     */
    public int compareWith(DottedVersion o) {
        // return negative for older, positive newer and zero when the same
        for (int i = 0; i < 5; ++i) {
            if (parts[i] != o.parts[i]) {
                return parts[i] - o.parts[i];
            }
        }
        return build - o.build;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int p : parts) {
            builder.append(p);
            builder.append(".");
        }
        return builder.append(build).toString();
    }
}
