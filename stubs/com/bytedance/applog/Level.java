// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog;

/** How much of the common parameters is added to a request. */
public enum Level {
    L0, L1
}
