package com.garnonia.crm.sdk.sensitive.data;

import com.bytedance.covode.number.Covode;

/**
 * A pair of values plus a flag; DataRegex keys rule and slot entries to Vector<String>.
 */
public class Vector<T> {
  /** 临界值V1 */
  public T x;

  /**
   * 临界值V2
   * 在SDKDataRegex生成时
   * x == y
   * 在SDKDataMatching生成时
   * x != y
   */
  public T y;

  /**
   * 当前模块单一匹配内容对应的模块内容
   * 起始位置的flag值为0
   * 结束位置的flag值为1
   */
  public boolean FLAG;

  static {
    Covode.recordClassIndex(64493);
  }
}
