package com.bytedance.ee.bear.more.protocol3

/** Gives a "more" panel the actions of one kind of entry. */
interface MoreActionProvider
