/*
 * Builds one "inapp" share action whose click forwards a text or image share entity to a chat, and
 * gives access to it through a lazily created singleton. A second static entry point sends titled
 * text through the same ChatShareApi service. Both paths do nothing when that service is not
 * registered.
 */
package com.ss.android.lark.thirdshare.lark.export.inapp;

import android.content.Context;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.thirdshare.base.export.ShareActionType;
import com.ss.android.lark.thirdshare.base.export.ShareEntity;
import com.ss.android.lark.thirdshare.lark.export.forward.ShareInAppForward;
import com.ss.android.lark.thirdshare.lark.export.platform.ChatShareApi;
import com.ss.android.lark.utils.ApiUtils;

/**
 * 分享到Lark方法
 */
public class InAppShare {

  private ShareActionType actionType;

  static {
    Covode.recordClassIndex(158568);
  }

  private InAppShare() {
    actionType = ShareActionType.getShareActionType("inapp", true);
    // Attaches the forward icon and the "send to chat" label together with the click handler to
    // the single action instance.
    actionType.setShareItemInfo(new ShareActionType.ShareItemInfo(R.drawable.ud_icon_forward_outlined,
            R.string.Lark_IMGroups_ShareSendToChat_ButtonText, true),
            new ShareActionType.ShareItemClickListener(actionType) {
      static {
        Covode.recordClassIndex(158569);
      }

      @Override
      public void onClick(Context context, ShareEntity shareEntity) {
        ChatShareApi api = ApiUtils.getApi(ChatShareApi.class);
        // If no ChatShareApi implementation is registered, the click is ignored.
        if (api == null) {
          return;
        }
        // Text is checked before image, so an entity that reports both is forwarded as text, and
        // one that reports neither is ignored.
        if (shareEntity.isTextShare()) {
          ShareInAppForward.Companion.forwardText(context, shareEntity, 10010);
        } else if (shareEntity.isImageShare()) {
          ShareInAppForward.Companion.forwardImage(context, shareEntity, 10010);
        }

      }
    });
  }

  /**
   * The holder class is initialized on the first call to getInAppAction, and the JVM runs that
   * initialization exactly once, which makes the singleton lazy and thread-safe.
   */
  private static class InstanceHolder {

    static {
      Covode.recordClassIndex(158570);
    }

    public static final InAppShare INSTANCE = new InAppShare();
  }

  /**
   * 返回分享到Lark的一个ShareActionType
   */
  public static ShareActionType getInAppAction() {
    return InAppShare.InstanceHolder.INSTANCE.actionType;
  }

  /**
   * 分享复杂文本内容到Lark
   */
  public static void shareChatText(Context context, String title, String content, int listType) {
    ChatShareApi api = ApiUtils.getApi(ChatShareApi.class);
    if (api == null) {
      return;
    }
    // Calls are skipped silently when the service is absent, so callers get no signal that nothing
    // was shared.
    api.shareLarkChatText(context, title, content, listType);
  }
}
