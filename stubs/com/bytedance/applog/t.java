// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog;

import com.bytedance.applog.manager.i;
import com.bytedance.applog.network.c;

import java.util.Arrays;
import java.util.List;

/** The SDK's init config: app id, channel, the server URIs and the switches the app sets. */
public class t {
    final String aid;
    final String channel;
    String language;
    String region;
    String customDid;
    String universalDid;
    int initOption;
    i.a_2 abResetCallback;
    c netClient;
    e_2 encryptor;
    List<String> sendLogUris;
    String registerUri;
    /** The on/off switches, by their letter (d, e, g, h, i, j, l). */
    final boolean[] switches = new boolean[26];

    public t(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
        Arrays.fill(switches, true);
    }

    public t a(String language) { this.language = language; return this; }
    public t b(String region) { this.region = region; return this; }
    public t c(String customDid) { this.customDid = customDid; return this; }
    public t d(boolean on) { switches['d' - 'a'] = on; return this; }
    public t e(boolean on) { switches['e' - 'a'] = on; return this; }
    public t f(int option) { this.initOption = option; return this; }
    public t g(boolean on) { switches['g' - 'a'] = on; return this; }
    /** Logging of the SDK's own settings. */
    public t h(boolean on) { switches['h' - 'a'] = on; return this; }
    public t i(boolean on) { switches['i' - 'a'] = on; return this; }
    public t j(boolean on) { switches['j' - 'a'] = on; return this; }
    public t l(boolean on) { switches['l' - 'a'] = on; return this; }
    public t m(String universalDid) { this.universalDid = universalDid; return this; }
    public t a(i.a_2 callback) { this.abResetCallback = callback; return this; }
    public t a(c client) { this.netClient = client; return this; }
    public t a(List<String> sendLogUris, String registerUri) {
        this.sendLogUris = sendLogUris;
        this.registerUri = registerUri;
        return this;
    }

    /** The payload encryptor, or null for the SDK's own. */
    public e_2 p() { return encryptor; }
}
