package com.ss.android.lark.notification.export;

import com.ss.android.lark.notification.export.entity.Notice;

/** A page that decides whether a push notice may still be shown while it is on top. */
public interface NotificationPushFilter {
    boolean shouldNotifyPush(Notice notice);
}
