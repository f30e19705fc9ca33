package com.ss.android.lark.browser.extension.interfaces.comment;

/** The comment panel of a web app: the page hands it the comment session of its app. */
public interface CommentComponentExtension {
    void updateCommentSession(String appId, String session);
}
