package com.ss.android.lark.ccm_api;

import com.bytedance.ee.bear.basesdk.api.CommentApi;

/** The docs module's API, by group. */
public interface ICCMApi {
    ApiGroups apiGroups();

    interface ApiGroups {
        CommentApi getCommentApi();
    }
}
