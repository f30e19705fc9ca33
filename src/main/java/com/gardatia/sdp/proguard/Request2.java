/*
 * Declares a cloneable request contract that exposes its HttpRequest, execution and executed
 * state.
 */
package com.gardatia.sdp.proguard;

import com.bytedance.covode.number.Covode;

import java.io.IOException;

public interface Request2 extends Cloneable {
    /**
     * Interfaces cannot have static blocks, so this implicitly static constant runs initialize()
     * once, when the interface is initialized.
     */
    boolean initialized = initialize();

    static boolean initialize() {
        Covode.recordClassIndex(192263);

        return true;
    }

    public HttpRequest request();
    public Call execute() throws IOException;
    public boolean isExecuted();
}
