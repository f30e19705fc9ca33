/*
 * Plain holder for one module: its identifying strings plus the rules and custom slots that belong
 * to it. Both lists start empty rather than null.
 */
package com.garnonia.crm.sdk.sensitive.data;

import com.bytedance.covode.number.Covode;

import java.util.ArrayList;
import java.util.List;

/** 单个模块的数据模型 */
public class DataModel {
  public String mID; // 模块ID
  public String mName; // 模块name
  public String mDescription; // 模块描述
  public String mUnion; // 模块下某试行使用的规则
  public String mStatus; // 模块状态

  public List<DataRule> mRuleList = new ArrayList<>(); // 存有这个模块下的所有规则
  public List<DataSlot> mSlotList = new ArrayList<>(); // 存有这个模块下自定义的slot

  static {
    Covode.recordClassIndex(64486);
  }
}
