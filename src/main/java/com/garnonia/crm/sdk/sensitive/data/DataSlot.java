/*
 * Plain name-and-text pair for one custom slot inside a module.
 */
package com.garnonia.crm.sdk.sensitive.data;

import com.bytedance.covode.number.Covode;

public class DataSlot {
  public String mSlotName;
  public String mSlotText;

  static {
    Covode.recordClassIndex(64489);
  }
}
