/*
 * Ties a module's ID and name to the units matched in it; mMatch starts null.
 */
package com.garnonia.crm.sdk.sensitive.data;

import com.bytedance.covode.number.Covode;

import java.util.List;

/**
 * 模型
 */
public class Model {
  /** 模块ID */
  public String mID;
  /** 模块名称 */
  public String mName;
  /** 每个模块单一匹配 */
  public List<Unit> mMatch;

  static {
    Covode.recordClassIndex(64490);
  }
}
