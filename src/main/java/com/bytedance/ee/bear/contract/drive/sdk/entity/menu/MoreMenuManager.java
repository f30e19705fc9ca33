package com.bytedance.ee.bear.contract.drive.sdk.entity.menu;

/** The "more" menu of a drive file page, kept for a page opened in its place. */
public interface MoreMenuManager {
}
