/*
 * Empty abstract base that only runs the class-index call in its static block when the class is
 * first initialized.
 */
package com.bytedance.ee.android.file.picker.lib.v2.data.source;

import com.bytedance.covode.number.Covode;

abstract public class DataSourceBase {
    static {
        Covode.recordClassIndex(7667);
    }
}
