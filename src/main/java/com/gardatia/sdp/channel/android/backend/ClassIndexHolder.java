/*
 * Records a fixed class index once, when the class is first initialized.
 */
package com.gardatia.sdp.channel.android.backend;

import com.bytedance.covode.number.Covode;

public class ClassIndexHolder {
    static {
        Covode.recordClassIndex(191907);
    }


}
