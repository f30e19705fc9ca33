package com.bytedance.ee.bear.basesdk.business.comment;

import com.bytedance.ee.bear.facade.common.BackPressHandlerRegistry;

/** What the comment panel asks of the page that embeds it. */
public interface CommentConfig {
    String getUserId();

    String getAppId();

    void openUrl(String url);

    void gotoProfile(String userId, int type);

    BackPressHandlerRegistry getBackListenerRegistry();
}
