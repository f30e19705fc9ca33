package com.bytedance.ee.bear.drive.biz.preview.more.manager;

import com.bytedance.ee.bear.contract.drive.sdk.entity.menu.MoreMenuManager;

/** The "more" menu of a chat attachment's preview, for the scene it was opened in. */
public class DriveIMAttachmentMoreMenuManager implements MoreMenuManager {
    public enum Sence {
        UNKNOW
    }

    private final Sence sence;

    public DriveIMAttachmentMoreMenuManager(Sence sence) {
        this.sence = sence;
    }
}
