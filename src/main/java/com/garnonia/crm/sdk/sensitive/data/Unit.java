/*
 * Describes one matched span: text with its start and end, or an image path with its size. Its
 * equality test checks containment rather than a plain value match.
 */
package com.garnonia.crm.sdk.sensitive.data;

import com.bytedance.covode.number.Covode;

/**
 * 模块单一匹配内容
 */
public class Unit {
  /** 0 全模块 1 一段文字 2 上传图片使用 */
  public int mType = 1;
  /** 文本类: 匹配文字 图片类: 图片路径 */
  public String mText;
  /** 开始位置 上传图片是0 */
  public int mStart;
  /** 结束位置 上传图片是图片大小 */
  public int mEnd;

  static {
    Covode.recordClassIndex(64492);
  }
  
  @Override
  public boolean equals(Object obj) {
    if (obj instanceof Unit) {
      Unit other = (Unit) obj;
      // Equal here means this unit covers the other. Start 2, end 10, text "abcdef" equals start
      // 3, end 8, text "bcd", but not the other way round, and a null text on either side gives
      // false.
      boolean eq = mStart <= other.mStart && mEnd >= other.mEnd;
      
      if (eq && mText != null && other.mText != null) {
        return mText.contains(other.mText);
      }
      
      return false;
    }
    return super.equals(obj);
  }
}
