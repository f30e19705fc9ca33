/*
 * Untyped handler contract: receives the raw data string and a JsCallback through which to send
 * its result.
 */
package com.bytedance.ee.bear.jsbridge;

import com.bytedance.covode.number.Covode;

public interface JsHandler {
  boolean begin$ = begin$();

  static boolean begin$() {
    Covode.recordClassIndex(20989);
    return true;
  }

  void handler(String data, JsCallback jsCallback);
}
