package com.bytedance.ee.bear.basesdk.api;

import android.app.Activity;
import android.view.ViewGroup;

import com.bytedance.ee.bear.basesdk.business.comment.CommentConfig;
import com.norriren.framework.apiplugin.BaseApiPlugin;

/** The docs comment SDK as other pages embed it: one comment session per page. */
public interface CommentApi {
    CommentSession createCommentSession(CommentConfig config);

    /** The comment panel of one page. */
    interface CommentSession {
        void init(Activity activity, ViewGroup container, String token, int type, int from);

        void updateSession(String sessionId);

        void setOnReadyListener(Runnable listener);

        /** The plugin the page's comment calls reach. */
        BaseApiPlugin getCommentPlugin();

        void destroy();
    }
}
