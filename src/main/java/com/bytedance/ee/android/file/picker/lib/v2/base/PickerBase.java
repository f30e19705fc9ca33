/*
 * Empty abstract base whose only behaviour is the class-index call in its static block, which runs
 * once when the class is first initialized.
 */
package com.bytedance.ee.android.file.picker.lib.v2.base;

import com.bytedance.covode.number.Covode;

abstract public class PickerBase {
    static {
        Covode.recordClassIndex(7628);
    }
}
