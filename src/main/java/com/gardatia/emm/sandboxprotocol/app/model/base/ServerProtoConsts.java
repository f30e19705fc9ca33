/*
 * Declares no constants; it only records its class index when loaded.
 */
package com.gardatia.emm.sandboxprotocol.app.model.base;

import com.bytedance.covode.number.Covode;

public class ServerProtoConsts {
    static {
        Covode.recordClassIndex(190290);
    }
}
