/*
 * Holds one rule line of the stored config: its ID, name, MD5, regex and extra text. Two entries
 * count as equal when their ID and MD5 match, whatever their other fields hold.
 */
package com.garnonia.crm.sdk.sensitive.data;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

/** 单个规则的结构 */
public class DataFile {
  public String mName; // 模块名字
  public String mID; // 模块ID
  public String mMD5; // 数据md5
  public String mRegex; // 数据正则
  public String mAppend; // 其他信息

  static {
    Covode.recordClassIndex(64485);
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof DataFile) {
      DataFile item = (DataFile) obj;
      return TextUtils.equals(mID, item.mID) && TextUtils.equals(mMD5, item.mMD5);
    }
    return super.equals(obj);
  }
}
