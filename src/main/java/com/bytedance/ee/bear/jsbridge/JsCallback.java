/*
 * Result sink for bridge handlers, with one overload each for plain strings, fastjson JSONObject
 * and NonProguard objects. NoOpCallback ignores all three.
 */
package com.bytedance.ee.bear.jsbridge;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.covode.number.Covode;
import com.bytedance.ee.util.io.NonProguard;

public interface JsCallback {
  /**
   * An interface constant initialized by calling begin$(), so that static method runs when the
   * interface is initialized; the other bridge interfaces use the same pattern.
   */
  boolean begin$ = begin$();

  static boolean begin$() {
    Covode.recordClassIndex(20995);
    return true;
  }

  void onResult(String result);

  void onResult(JSONObject result);

  void onResult(NonProguard data);

  /**
   * For callers that need a non-null callback but discard results.
   */
  class NoOpCallback implements JsCallback {
    static {
      Covode.recordClassIndex(20996);
    }

    @Override
    public void onResult(String result) {

    }

    @Override
    public void onResult(JSONObject result) {

    }

    @Override
    public void onResult(NonProguard data) {
    }
  }
}
