/*
 * A named handler for one API path. InvokeBridge keys it by name in items and calls invoke with
 * the whole request, expecting either a response or null.
 */
package com.gardatia.sandbox.controller.apia.impl;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.apia.SandboxRequest;
import com.gardatia.sandbox.controller.apia.SandboxResponse;

public abstract class PluginInvokeItem {

    public String name;
    public int id;

    static {
        Covode.recordClassIndex(190830);
    }

    public PluginInvokeItem(int id ,String name) {
        this.id = id;
        this.name = name;
    }

    public abstract SandboxResponse invoke(SandboxRequest request);

}
