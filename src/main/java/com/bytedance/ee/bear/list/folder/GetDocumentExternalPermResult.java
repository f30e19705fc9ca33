/*
 * Network result holding one map from string keys to boolean permission flags, exposed unchanged
 * through its getter and setter.
 */
package com.bytedance.ee.bear.list.folder;

import com.bytedance.covode.number.Covode;
import com.bytedance.ee.bear.contract.NetService;

import java.util.HashMap;

public class GetDocumentExternalPermResult extends NetService.Result {
  private HashMap<String, Boolean> permMap;

  static {
    Covode.recordClassIndex(21678);
  }

  public HashMap<String, Boolean> getPermMap() {
    return permMap;
  }

  public void setPermMap(HashMap<String, Boolean> permMap) {
    this.permMap = permMap;
  }
}
