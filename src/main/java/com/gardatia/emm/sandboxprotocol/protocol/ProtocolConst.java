/*
 * Builds the intent action and content URI strings of the protocol, either from a package name or
 * as one fixed action. The nested Config, App and UU classes hold only a static initializer.
 */
package com.gardatia.emm.sandboxprotocol.protocol;

import com.bytedance.covode.number.Covode;

public class ProtocolConst {

    static {
        Covode.recordClassIndex(190360);
    }

    /**
     * Per-package action. For example, "a.b" gives "a.b.gardatia.ACTION".
     */
    public static String getAction(String packageName) {
        return packageName + ".gardatia.ACTION";
    }
    public static String getZpvdUri(String packageName){
        return "content://" + packageName + ".gardatia.sandbox.zpvd";
    }

    public static String getZboxAction() {
        return "gardatia.gardatia.ACTION";
    }
    public static class Config {
        static {
            Covode.recordClassIndex(190362);
        }
    }

    public static class App {
        static {
            Covode.recordClassIndex(190361);
        }
    }

    public static class UU {
        static {
            Covode.recordClassIndex(190363);
        }
    }

}
