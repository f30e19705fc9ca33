// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog;

import java.util.HashMap;

/** Extra parameters provider: the parameters added to requests at a level. */
public interface j_2 {
    HashMap<String, String> a(Level level);
}
