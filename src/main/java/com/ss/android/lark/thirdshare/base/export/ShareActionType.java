package com.ss.android.lark.thirdshare.base.export;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A way to share (an app platform, or a custom action such as sending to a chat), one instance per
 * name, with the item a share panel shows for it and what a tap on that item does.
 */
public class ShareActionType {

  private static final Map<String, ShareActionType> TYPES = new HashMap<>();

  private final String name;
  private final boolean custom;
  private ShareItemInfo shareItemInfo;
  private ShareItemClickListener clickListener;

  private ShareActionType(String name, boolean custom) {
    this.name = name;
    this.custom = custom;
  }

  /** The type kept under the name; the first call for a name makes it. */
  public static synchronized ShareActionType getShareActionType(String name, boolean custom) {
    ShareActionType type = TYPES.get(name);
    if (type == null) {
      type = new ShareActionType(name, custom);
      TYPES.put(name, type);
    }
    return type;
  }

  public void setShareItemInfo(ShareItemInfo shareItemInfo, ShareItemClickListener clickListener) {
    this.shareItemInfo = shareItemInfo;
    this.clickListener = clickListener;
  }

  public String getName() {
    return name;
  }

  public boolean isCustom() {
    return custom;
  }

  public ShareItemInfo getShareItemInfo() {
    return shareItemInfo;
  }

  /** A tap on this type's item; nothing happens before an item is set. */
  public void onClick(Context context, ShareEntity shareEntity) {
    if (clickListener != null) {
      clickListener.onClick(context, shareEntity);
    }
  }

  /** The icon and text of the item; enabled false greys it out. */
  public static class ShareItemInfo {
    public final int iconRes;
    public final int textRes;
    public final boolean enabled;

    public ShareItemInfo(int iconRes, int textRes, boolean enabled) {
      this.iconRes = iconRes;
      this.textRes = textRes;
      this.enabled = enabled;
    }
  }

  /** What a tap on a type's item does. */
  public abstract static class ShareItemClickListener {
    protected final ShareActionType actionType;

    public ShareItemClickListener(ShareActionType actionType) {
      this.actionType = actionType;
    }

    public abstract void onClick(Context context, ShareEntity shareEntity);
  }
}
