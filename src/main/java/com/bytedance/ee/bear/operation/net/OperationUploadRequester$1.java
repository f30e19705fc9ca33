/*
 * Empty holder class whose only effect is recording its class index on load.
 */
package com.bytedance.ee.bear.operation.net;

import com.bytedance.covode.number.Covode;

class OperationUploadRequester$1 {
    static {
        Covode.recordClassIndex(26707);
    }
}
