/*
 * Plain name-and-text pair for one rule inside a module.
 */
package com.garnonia.crm.sdk.sensitive.data;

import com.bytedance.covode.number.Covode;

public class DataRule {
  public String mRuleName;
  public String mRuleText;

  static {
    Covode.recordClassIndex(64488);
  }
}
