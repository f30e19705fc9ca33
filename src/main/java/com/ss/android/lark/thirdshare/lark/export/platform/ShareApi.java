/*
 * Declares the platform share service, covering admin flags for third-party SDKs, H5 plugin
 * registration and sharing an entity from a context.
 */
package com.ss.android.lark.thirdshare.lark.export.platform;

import android.content.Context;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.thirdshare.base.export.ShareEntity;

public interface ShareApi {

  /**
   * Records the class index when the interface is initialized.
   */
  boolean CLASS_INDEX_RECORDED = recordClassIndex();

  /**
   * Returns true so the call can initialize a constant field, because an interface cannot contain
   * a static block.
   */
  static boolean recordClassIndex() {
    Covode.recordClassIndex(158566);
    return true;
  }

  ChatShareApi getDep();

  boolean isAdminWeChatSDKEnabled();

  boolean isAdminQQSDKEnabled();

  boolean isAdminWeiBoSDKEnabled();

  void registerH5SharePlugin();

  void share(Context context, ShareEntity shareEntity);

}
