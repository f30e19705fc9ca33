/*
 * Keeps parsed rules and slots in maps keyed by string, each value a Vector pair, plus one Vector
 * for the union. The maps start empty; mUnion starts null.
 */
package com.garnonia.crm.sdk.sensitive.data;

import com.bytedance.covode.number.Covode;

import java.util.HashMap;
import java.util.Map;

/**
 * 从远端拉取下来的数据，这里加以解析
 * 对需要的数据
 * 进行一次保存
 */
public class DataRegex {
  public Map<String, Vector<String>> mRule = new HashMap<>(); // 存有这个模块下的所有规则
  public Map<String, Vector<String>> mSolt = new HashMap<>(); // 存有这个模块下自定义的slot
  public Vector<String> mUnion; // 存有各级模块下使用的规则

  static {
    Covode.recordClassIndex(64487);
  }
}
