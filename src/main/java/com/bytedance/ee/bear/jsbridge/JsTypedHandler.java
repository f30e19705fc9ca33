/*
 * Handler contract for data already converted to type T, with a JsCallback for reporting the
 * result.
 */
package com.bytedance.ee.bear.jsbridge;

import com.bytedance.covode.number.Covode;

public interface JsTypedHandler<T> {
  boolean begin$ = begin$();

  static boolean begin$() {
    Covode.recordClassIndex(20998);
    return true;
  }

  void handle(T data, JsCallback jsCallback);
}
