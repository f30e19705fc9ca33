/*
 * Combines JsTypedRequestHandler with JsTrustedMarker; BridgeWebViewV2 enables such handlers only
 * while its debugMode flag is true.
 */
package com.bytedance.ee.bear.jsbridge;

import com.bytedance.covode.number.Covode;

public interface JsRequestHandler extends JsTypedRequestHandler, JsTrustedMarker  {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(20990);
        return true;
    }
}
