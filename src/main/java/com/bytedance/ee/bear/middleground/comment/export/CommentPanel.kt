package com.bytedance.ee.bear.middleground.comment.export

/** The comment panel a discussion is written in, as it reports what was sent. */
interface CommentPanel
