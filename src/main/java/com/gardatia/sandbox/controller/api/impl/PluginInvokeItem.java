/*
 * Named handler for one request path. InvokeBridge stores items by name, so name must match the
 * api string callers send; id is kept alongside.
 */
package com.gardatia.sandbox.controller.api.impl;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.api.SandboxRequest;
import com.gardatia.sandbox.controller.api.SandboxResponse;

public abstract class PluginInvokeItem {

    public int id;
    public String name;

    static {
        Covode.recordClassIndex(190808);
    }

    public PluginInvokeItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public abstract SandboxResponse invoke(SandboxRequest request);
}
