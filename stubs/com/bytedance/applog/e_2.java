// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog;

/** An encryptor of upload payloads, supplied by the init config. */
public interface e_2 {
    byte[] a(byte[] data, int length);
}
