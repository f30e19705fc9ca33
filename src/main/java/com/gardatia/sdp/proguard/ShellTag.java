/*
 * Records its class index when loaded; declares no other members.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

public class ShellTag {

    static {
        Covode.recordClassIndex(192607);
    }
}
