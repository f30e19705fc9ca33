/*
 * Empty holder class whose only action is recording its class index when loaded.
 */
package com.gardatia.sandbox.controller.control.core;

import com.bytedance.covode.number.Covode;

class HostsMonitor$1 {
    static {
        Covode.recordClassIndex(191066);
    }
};
