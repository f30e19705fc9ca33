/*
 * Carries a result code, the callback data string and the names of modules that matched, for
 * sending to the server.
 */
package com.garnonia.crm.sdk.sensitive.data;

import com.bytedance.covode.number.Covode;

import java.util.List;

/**
 * 脱敏后使用这个结构上传至服务器端
 */
public class Packet {
  /** 返回码 */
  public int mCode;
  /** 用户控制面板，回调过来的数据 */
  public String mUcp;
  /** 哪些模块的数据可能出现敏感信息 */
  public List<String> mMatch;

  static {
    Covode.recordClassIndex(64491);
  }
}
